package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.example.smartswitchaws.R;

/**
 * Data binding of item_menu, one row of a menu list: its icon, extra icon, title, subtitle and end
 * icon. The layout binds no variables; DataBinderMapperImpl maps the views through
 * sViewsWithIds, builds this binding, sets its flags and takes the root over.
 */
public class ItemMenuBinding extends ViewDataBinding {
  /** Each view's id with its slot among the mapped views; slot 0 is the root. */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 5; with the root in slot 0, mapping these views needs six slots.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.extraIcon, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.subtitle, 4);
    sViewsWithIds.put(R.id.endIcon, 5);
  }

  /** Bit 0 is set while a full rebind is due; 0 means nothing is pending. */
  public long mDirtyFlags;

  public ItemMenuBinding(View root, int localFieldCount, Object bindingComponent) {
    // mDirtyFlags starts at 0, so nothing is pending until invalidateAll runs or the caller sets
    // the flags.
    super(bindingComponent, root, localFieldCount);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flag is written under the lock that executeBindings and hasPendingBindings also take,
      // so a pass cannot clear a request half-seen.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  /** The layout declares no variables, so no id is taken. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /** No observable field is registered, so no change concerns this binding. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /** The views carry no expressions; a pass only settles the pending flags. */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }
}

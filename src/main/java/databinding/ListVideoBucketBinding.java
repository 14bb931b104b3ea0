package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.gallery.model.VideoBucket;

import com.bumptech.glide.Glide;
import com.example.smartswitchaws.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Data binding of list_video_bucket, one video album of the picker: its thumbnail and name are
 * bound from a VideoBucket; the subtitle line and end icon under them are not kept.
 * DataBinderMapperImpl maps the views (thumbnail and title by their binding tags, the others
 * through sViewsWithIds) and builds it.
 */
public class ListVideoBucketBinding extends ViewDataBinding {
  /** The ids of the views bound by id, with their slot among the mapped views. */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Subtitle and end icon fill slots 3 and 4 of the mapped views but get no field, so nothing in
    // this binding can reach them.
    sViewsWithIds.put(R.id.subtitle, 3);
    sViewsWithIds.put(R.id.endIcon, 4);
  }

  public final ShapeableImageView thumbnail;
  public final TextView title;

  /** Bit 0: the bucket changed; bit 1: everything is to be rebound. */
  public long mDirtyFlags;

  private VideoBucket bucket;

  public ListVideoBucketBinding(View root, ShapeableImageView thumbnail, TextView title) {
    // This binding watches zero fields: the bucket is read only when set, never observed.
    super((Object) null, root, 0);
    this.thumbnail = thumbnail;
    this.title = title;
  }

  /** Shows this album's name and thumbnail at the next rebind. */
  public void setBucket(VideoBucket bucket) {
    this.bucket = bucket;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    requestRebind();
  }

  /** Takes a VideoBucket under any variable id, as the layout's only variable. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is taken. A null or a value of another type returns false and leaves the
    // bucket unchanged.
    if (variable instanceof VideoBucket) {
      setBucket((VideoBucket) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs. A pending bit 0 is still covered, because the pass checks
      // both bits.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  /** The bucket is a plain object, so no field change reaches this binding. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are taken and cleared under the lock, so a setBucket during this pass schedules
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    VideoBucket shown = bucket;
    // With no bucket, neither title nor thumbnail is touched. Both are always set from the same
    // bucket in one pass.
    if ((dirtyFlags & 3L) != 0L && shown != null) {
      title.setText(shown.getName());
      Glide.with(thumbnail).load(shown.getThumbnailUri()).centerCrop().into(thumbnail);
    }
  }
}

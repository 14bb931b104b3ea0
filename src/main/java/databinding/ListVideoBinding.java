package databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.example.smartswitchaws.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Data binding of list_video, one video cell of the picker: its thumbnail, a frame of the video
 * bound from the video's Uri, under a play icon. DataBinderMapperImpl maps the views (the
 * thumbnail by its binding tag, the icon through sViewsWithIds) and builds it.
 */
public class ListVideoBinding extends ViewDataBinding {
  /** The ids of the views bound by id, with their slot among the mapped views. */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The mapper fills the play icon from slot 2 of its mapped views, so this number has to agree
    // with that mapper's slots.
    sViewsWithIds.put(R.id.overlayIcon, 2);
  }

  public final ShapeableImageView thumbnail;
  public final ImageView overlayIcon;

  /** Bit 0: the video changed; bit 1: everything is to be rebound. */
  public long mDirtyFlags;

  private Uri videoUri;

  public ListVideoBinding(View root, ShapeableImageView thumbnail, ImageView overlayIcon) {
    // The binding has no binding component and watches zero fields, which matches onFieldChange
    // never reporting a change.
    super((Object) null, root, 0);
    this.thumbnail = thumbnail;
    this.overlayIcon = overlayIcon;
  }

  /** Shows a frame of the video at videoUri at the next rebind. */
  public void setVideoUri(Uri videoUri) {
    this.videoUri = videoUri;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    requestRebind();
  }

  /** Takes a Uri under any variable id, as the layout's only variable. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The variable id is ignored. A null or non-Uri value returns false and leaves the current Uri
    // as it was.
    if (variable instanceof Uri) {
      setVideoUri((Uri) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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

  /** The Uri is a plain value, so no field change reaches this binding. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are read and cleared in one locked step, so a set made during this pass dirties
      // the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    Uri shown = videoUri;
    // Mask 3 takes both bit 0 and bit 1. With no Uri yet, the thumbnail keeps whatever it already
    // showed.
    if ((dirtyFlags & 3L) != 0L && shown != null) {
      Glide.with(thumbnail).load(shown).centerCrop().into(thumbnail);
    }
  }
}

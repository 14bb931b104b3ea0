package databinding;

import android.view.View;

/**
 * Data binding of item_media_imagefolder, one image folder tile: its cover and name. The layout
 * binds no variables; DataBinderMapperImpl builds it for the root tagged
 * "layout/item_media_imagefolder_0".
 */
public class ItemMediaImagefolderBinding extends PlainDataBinding {
  public ItemMediaImagefolderBinding(View root) {
    super(root);
    // Only the root is bound; no view is looked up here.
    bindRoot(root);
  }
}

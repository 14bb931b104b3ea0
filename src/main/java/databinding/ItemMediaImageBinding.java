package databinding;

import android.view.View;

/**
 * Data binding of item_media_image, one image tile of the media grid. The layout binds no
 * variables; DataBinderMapperImpl builds it for the root tagged "layout/item_media_image_0".
 */
public class ItemMediaImageBinding extends PlainDataBinding {
  public ItemMediaImageBinding(View root) {
    super(root);
    // Only the root is bound; no view is looked up here.
    bindRoot(root);
  }
}

package databinding;

import android.view.View;

/**
 * Data binding of list_image, one image cell of the picker list. The layout binds no variables;
 * DataBinderMapperImpl builds it for the root tagged "layout/list_image_0".
 */
public class ListImageBinding extends PlainDataBinding {
  public ListImageBinding(View root) {
    super(root);
    // Only the root is bound; no view is looked up here.
    bindRoot(root);
  }
}

package databinding;

import android.view.View;

/**
 * Data binding of item_file, one file row: its icon, name and size. The layout binds no
 * variables; DataBinderMapperImpl builds it for the root tagged "layout/item_file_0".
 */
public class ItemFileBinding extends PlainDataBinding {
  public ItemFileBinding(View root) {
    super(root);
    // Only the root is bound; no view is looked up here.
    bindRoot(root);
  }
}

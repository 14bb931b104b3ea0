package databinding;

import android.view.View;

/**
 * Data binding of cloud_vault_grid_item, a cloud vault grid cell; DataBinderMapperImpl builds it
 * when the inflated root carries the tag "layout/cloud_vault_grid_item_0". The layout binds no
 * views of its own.
 */
public class CloudVaultGridItemBinding extends PlainDataBinding {
    public CloudVaultGridItemBinding(View root) {
        super(root);
        // Only the root is bound; the layout names no views of its own.
        bindRoot(root);
    }
}

package databinding;

import android.view.View;

/**
 * Data binding of item_contact, a contact row; DataBinderMapperImpl builds it when the inflated
 * root carries the tag "layout/item_contact_0". The layout binds no views of its own.
 */
public class ItemContactBinding extends PlainDataBinding {
    public ItemContactBinding(View root) {
        super(root);
        // Only the root is bound; the layout names no views of its own.
        bindRoot(root);
    }
}

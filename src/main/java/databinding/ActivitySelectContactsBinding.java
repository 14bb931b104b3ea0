package databinding;

import android.view.View;

/**
 * Data binding of activity_select_contacts, the contact picker; DataBinderMapperImpl builds it
 * when the inflated root carries the tag "layout/activity_select_contacts_0". The layout binds no
 * views of its own.
 */
public class ActivitySelectContactsBinding extends PlainDataBinding {
    public ActivitySelectContactsBinding(View root) {
        super(root);
        // Only the root is bound; the layout names no views of its own.
        bindRoot(root);
    }
}

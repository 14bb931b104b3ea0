package databinding;

import android.view.View;

/**
 * Data binding of fragment_phone, the phone fragment; DataBinderMapperImpl builds it when the
 * inflated root carries the tag "layout/fragment_phone_0". The layout binds no views of its own.
 */
public class FragmentPhoneBinding extends PlainDataBinding {
    public FragmentPhoneBinding(View root) {
        super(root);
        // Only the root is bound; the layout names no views of its own.
        bindRoot(root);
    }
}

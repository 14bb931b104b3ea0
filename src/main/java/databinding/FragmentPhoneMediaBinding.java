package databinding;

import android.view.View;

/**
 * Data binding of fragment_phone_media, the phone media fragment; DataBinderMapperImpl builds it
 * when the inflated root carries the tag "layout/fragment_phone_media_0". The layout binds no
 * views of its own.
 */
public class FragmentPhoneMediaBinding extends PlainDataBinding {
    public FragmentPhoneMediaBinding(View root) {
        super(root);
        // Only the root is bound; the layout names no views of its own.
        bindRoot(root);
    }
}

package databinding;

import android.view.View;

/**
 * Data binding of activity_enter_key, the enter-key screen; DataBinderMapperImpl builds it when
 * the inflated root carries the tag "layout/activity_enter_key_0". The layout binds no views of
 * its own.
 */
public class ActivityEnterKeyBinding extends PlainDataBinding {
    /**
     * There are no child views to find. Only the root is bound.
     */
    public ActivityEnterKeyBinding(View root) {
        super(root);
        bindRoot(root);
    }
}

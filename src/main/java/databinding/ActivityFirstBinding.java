package databinding;

import android.view.View;

/**
 * Data binding of activity_first, the first-run screen; DataBinderMapperImpl builds it when the
 * inflated root carries the tag "layout/activity_first_0". The layout binds no views of its own.
 */
public class ActivityFirstBinding extends PlainDataBinding {
    /**
     * There are no child views to find. Only the root is bound.
     */
    public ActivityFirstBinding(View root) {
        super(root);
        bindRoot(root);
    }
}

package databinding;

import android.view.View;

/**
 * Data binding of activity_main, the main screen; DataBinderMapperImpl builds it when the inflated
 * root carries the tag "layout/activity_main_0". The layout binds no views of its own.
 */
public class ActivityMainBinding extends PlainDataBinding {
    /**
     * There are no child views to find. Only the root is bound.
     */
    public ActivityMainBinding(View root) {
        super(root);
        bindRoot(root);
    }
}

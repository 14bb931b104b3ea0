package databinding;

import android.view.View;

/**
 * Data binding of activity_permission, the permission screen; DataBinderMapperImpl builds it when
 * the inflated root carries the tag "layout/activity_permission_0". The layout binds no views of
 * its own.
 */
public class ActivityPermissionBinding extends PlainDataBinding {
    /**
     * There are no child views to find. Only the root is bound.
     */
    public ActivityPermissionBinding(View root) {
        super(root);
        bindRoot(root);
    }
}

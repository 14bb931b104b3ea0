package databinding;

import android.view.View;

/**
 * Data binding of activity_receive_data_options, the receive-options screen; DataBinderMapperImpl
 * builds it when the inflated root carries the tag "layout/activity_receive_data_options_0". The
 * layout binds no views of its own.
 */
public class ActivityReceiveDataOptionsBinding extends PlainDataBinding {
    public ActivityReceiveDataOptionsBinding(View root) {
        super(root);
        // Only the root is bound, since the layout names no views of its own.
        bindRoot(root);
    }
}

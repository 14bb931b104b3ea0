package databinding;

import android.view.View;

/**
 * Data binding of activity_scan_qrcode, the QR scan screen; DataBinderMapperImpl builds it when
 * the inflated root carries the tag "layout/activity_scan_qrcode_0". The layout binds no views of
 * its own.
 */
public class ActivityScanQrcodeBinding extends PlainDataBinding {
    public ActivityScanQrcodeBinding(View root) {
        super(root);
        // Only the root is bound; the layout names no views of its own.
        bindRoot(root);
    }
}

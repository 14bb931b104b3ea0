/*
 * View binding of the QR scanner layout: inflate builds the view tree and hands it to bind, which
 * looks up the scanner view and the permission layout by id and wraps them with the root. The
 * constructor is private, so every instance comes from bind, and each field is set once there.
 */
package app.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitchaws.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * View binding of res/layout/fragment_qr_scanner.xml, the QR scanner page: the camera preview
 * that reads the code, and the layout asking for the camera permission.
 */
public final class ShareStatusBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ZXingScannerView scannerView;
    @NonNull
    public final LinearLayout permissionLayout;

    private ShareStatusBinding(@NonNull View rootView, @NonNull ZXingScannerView scannerView,
            @NonNull LinearLayout permissionLayout) {
        this.rootView = rootView;
        this.scannerView = scannerView;
        this.permissionLayout = permissionLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the call returns the new root, not the parent; it
        // is added to the parent below, and a null parent skips attaching even when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_qr_scanner, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated fragment_qr_scanner layout; a missing view is reported by its id name. */
    @NonNull
    public static ShareStatusBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when the permission layout is
        // missing the message names it, not the scanner view.
        int id = R.id.scannerView;
        ZXingScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
        if (scannerView != null) {
            id = R.id.permissionLayout;
            LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionLayout != null) {
                return new ShareStatusBinding(rootView, scannerView, permissionLayout);
            }
        }
        // getResourceName gives the full resource name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Dismiss callback whose behavior depends on mode. Mode 0 expects the home activity as its target.
 * Any other mode expects the presenter type and passes it and the dismissed dialog to that type's
 * static b method. A target of the wrong type for its mode fails with ClassCastException when the
 * dialog closes.
 */
package app.listeners;

import android.content.DialogInterface;

import com.example.smartswitchaws.view.activities.HomeActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int mode;

    public DismissListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) this.target;
                // Mode 0 clears the home screen's premium-dialog-showing flag.
                homeActivity.isPremiumDialogShowing = false;
                return;
            default:
                com.vungle.ads.internal.presenter.g_2 presenter = (com.vungle.ads.internal.presenter.g_2) this.target;
                com.vungle.ads.internal.presenter.g_2.b(presenter, dialogInterface);
                return;
        }
    }
}

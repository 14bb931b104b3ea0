// Stand-in for appcompat's package-private StandardMenuPopup (androidx.appcompat:appcompat).
package menu;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

/** A menu shown in one popup window anchored to a view. */
public final class PopupMenuHelper {
    /** The window showing the menu. */
    public final ListPopupWindow popup;

    /** The view the menu was shown from; null once it is dismissed. */
    public View anchorView;

    public PopupMenuHelper(ListPopupWindow popup, View anchorView) {
        this.popup = popup;
        this.anchorView = anchorView;
    }

    /** True while the menu's window is on screen. */
    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Closes the menu's window, if open, and lets go of the anchor. */
    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        anchorView = null;
    }
}

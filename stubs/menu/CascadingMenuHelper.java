// Stand-in for appcompat's package-private CascadingMenuPopup (androidx.appcompat:appcompat).
package menu;

import android.view.View;

import java.util.ArrayList;

/** A menu whose submenus open in popups beside it, all following the anchor view. */
public final class CascadingMenuHelper {
    /** The open levels, outermost first. */
    public final ArrayList<MenuItemHolder> popups = new ArrayList<>();

    /** The view the menu was shown from; null once it is dismissed. */
    public View anchorView;

    public CascadingMenuHelper(View anchorView) {
        this.anchorView = anchorView;
    }

    /** True while the outermost level is on screen. */
    public boolean isShowing() {
        return !popups.isEmpty() && popups.get(0).window.isShowing();
    }

    /** Closes every open level, innermost first, and lets go of the anchor. */
    public void dismiss() {
        for (int i = popups.size() - 1; i >= 0; i--) {
            MenuItemHolder holder = popups.get(i);
            if (holder.window.isShowing()) {
                holder.window.dismiss();
            }
        }
        popups.clear();
        anchorView = null;
    }
}

// Stand-in for appcompat's private CascadingMenuPopup.CascadingMenuInfo (androidx.appcompat:appcompat).
package menu;

import androidx.appcompat.widget.MenuPopupWindow;

/** One level of a cascading menu: the popup window that shows it. */
public final class MenuItemHolder {
    public final MenuPopupWindow window;

    public MenuItemHolder(MenuPopupWindow window) {
        this.window = window;
    }
}

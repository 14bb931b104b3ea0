// Stand-in for Material's NavigationMenuPresenter (com.google.android.material:material), whose header,
// menu view, top padding and status-bar flag are not public.
package insets;

import android.view.View;
import android.view.ViewGroup;

/**
 * The parts of a navigation drawer's menu that follow the status bar: while the drawer sits at the
 * top ([atTop]) and has no header, the menu view is padded by [topInsetPadding].
 */
public final class InsetsHolder {
    /** Whether the drawer is behind the status bar. */
    public boolean atTop = true;

    /** The drawer's header container. */
    public final ViewGroup headerLayout;

    /** The list of menu items. */
    public final View menuView;

    /** The menu's top padding when it is behind the status bar. */
    public int topInsetPadding;

    public InsetsHolder(ViewGroup headerLayout, View menuView, int topInsetPadding) {
        this.headerLayout = headerLayout;
        this.menuView = menuView;
        this.topInsetPadding = topInsetPadding;
    }
}

/*
 * A single global-layout listener whose int kind chooses the object it keeps in step with layout
 * changes. Kind 0 is a NavigationView's inset scrims, 1 a cascading menu's popups, 2 a single
 * popup menu and 3 a spinner's one-time opening. Any other value is a dropdown popup. The target
 * is cast to the type its kind expects, so a mismatched pair throws ClassCastException on the
 * first layout pass. The popup kinds show their windows again to follow the anchor, or dismiss
 * them once the anchor is gone or hidden.
 */
package app.drawer;

import com.google.android.material.internal.WindowUtils;
import insets.InsetsHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigation.NavigationViewAccess;

import java.util.ArrayList;

import menu.CascadingMenuHelper;
import menu.MenuItemHolder;
import menu.PopupMenuHelper;

import androidx.appcompat.widget.ListPopupWindow;
import widget.DropdownMenuPopup;
import androidx.appcompat.widget.AppCompatSpinner;

public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NavigationView navigationView = (NavigationView) target;
                int[] location = new int[2];
                navigationView.getLocationOnScreen(location);
                boolean drawRight = true;
                // Screen y of 0 means the drawer starts at the very top edge of the screen.
                boolean atTop = location[1] == 0;
                // Padding is recomputed only when atTop changes, so an unchanged position does not
                // reset it on every layout pass. The top inset padding applies only when the header
                // has no children and the view touches the top edge.
                NavigationViewAccess.presenter(navigationView).setBehindStatusBar(atTop);
                navigationView.setDrawTopInsetForeground(atTop && navigationView.isTopInsetScrimEnabled());
                int left = location[0];
                // The left scrim draws when the left edge is at x 0, or when the view is exactly
                // off-screen to the left. For example, width 300 at x -300 gives 300 + -300 = 0.
                boolean drawLeft = left == 0 || navigationView.getWidth() + left == 0;
                navigationView.setDrawLeftInsetForeground(drawLeft);
                Context context = navigationView.getContext();
                Activity activity;
                // Unwraps ContextWrapper layers until an Activity is found. A context that is not
                // a wrapper ends the search with null, and then the bottom and right scrims are
                // left unchanged.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    } else if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    } else {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                }
                if (activity != null) {
                    Rect bounds = WindowUtils.getCurrentWindowBounds(activity);
                    // The view is at the bottom when the window height minus the view height
                    // equals its top y, for example 2000 - 1800 == 200.
                    boolean atBottom = bounds.height() - navigationView.getHeight() == location[1];
                    // A navigation bar color with alpha 0 is fully transparent, so the bottom
                    // scrim is turned off.
                    boolean opaqueNavigationBar = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
                    navigationView.setDrawBottomInsetForeground(atBottom && opaqueNavigationBar && navigationView.isBottomInsetScrimEnabled());
                    // The right scrim stays on only if x equals the window width (the view is
                    // off-screen to the right), or if the right edge meets the window's edge. For
                    // example, window 1080, width 300, x 780 gives 1080 - 300 == 780.
                    if (bounds.width() != location[0] && bounds.width() - navigationView.getWidth() != location[0]) {
                        drawRight = false;
                    }
                    navigationView.setDrawRightInsetForeground(drawRight);
                    return;
                }
                return;
            case 1:
                CascadingMenuHelper menuHelper = (CascadingMenuHelper) target;
                if (menuHelper.isShowing()) {
                    ArrayList popups = menuHelper.popups;
                    // With no popups, or with a modal first popup, the cascade is not moved or
                    // dismissed here.
                    if (popups.size() <= 0 || ((MenuItemHolder) popups.get(0)).window.isModal()) {
                        return;
                    }
                    View anchorView = menuHelper.anchorView;
                    // A missing or hidden anchor dismisses the whole cascade instead of showing it
                    // again at a stale position.
                    if (anchorView == null || !anchorView.isShown()) {
                        menuHelper.dismiss();
                        return;
                    }
                    int size = popups.size();
                    int index = 0;
                    // Each popup level is shown again, from the first to the last, so every level
                    // is placed against the anchor's current layout.
                    while (index < size) {
                        Object holder = popups.get(index);
                        index++;
                        ((MenuItemHolder) holder).window.show();
                    }
                    return;
                }
                return;
            case 2:
                PopupMenuHelper popupMenuHelper = (PopupMenuHelper) target;
                if (popupMenuHelper.isShowing()) {
                    ListPopupWindow popupListWindow = popupMenuHelper.popup;
                    // As in the cascading case, a modal popup is left untouched.
                    if (popupListWindow.isModal()) {
                        return;
                    }
                    View popupAnchor = popupMenuHelper.anchorView;
                    if (popupAnchor != null && popupAnchor.isShown()) {
                        popupListWindow.show();
                        return;
                    } else {
                        popupMenuHelper.dismiss();
                        return;
                    }
                }
                return;
            case 3:
                AppCompatSpinner spinner = (AppCompatSpinner) target;
                // The popup is shown at most once. The listener then removes itself, so later
                // layouts do not reopen it.
                // The spinner's click opens its popup only while the popup is not showing.
                spinner.performClick();
                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                DropdownMenuPopup dropdownPopup = (DropdownMenuPopup) target;
                View dropdownAnchor = dropdownPopup.anchorView;
                // Dismisses when the anchor is detached, or when no part of it is visible on
                // screen. getGlobalVisibleRect also fills visibleRect as a side effect.
                if (!dropdownAnchor.isAttachedToWindow() || !dropdownAnchor.getGlobalVisibleRect(dropdownPopup.visibleRect)) {
                    dropdownPopup.dismiss();
                    return;
                } else {
                    // The position is updated before show, so the popup appears at the anchor's
                    // new place.
                    dropdownPopup.updatePosition();
                    dropdownPopup.show();
                    return;
                }
        }
    }
}

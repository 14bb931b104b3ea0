/*
 * Reacts when a DrawerLayout opens or closes the one NavigationView this listener was built with,
 * and ignores every other drawer view. On open, it posts work on the drawer's back orchestrator to
 * the view's message queue. On close, it stops listening for back callbacks. If corner animation
 * is on and a nonzero corner size is left, it also resets the corners to 0 and rebuilds them for
 * the view's current size.
 */
package app.drawer;

import app.dispatch.ActivityRunnable;

import android.view.View;

import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigation.NavigationViewAccess;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    public final NavigationView navigationView;

    public DrawerStateListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    /**
     * Slide progress is ignored; only the fully open and fully closed states lead to any action.
     */
    @Override // drawerlayout.DrawerListener
    public final void onDrawerSlide(View drawerView, float f) {
    }

    @Override // drawerlayout.DrawerListener
    public final void onDrawerOpened(View view) {
        NavigationView navigationView = this.navigationView;
        // An identity check, so other drawers in the same DrawerLayout pass through without
        // touching this NavigationView's state.
        if (view != navigationView) {
            return;
        }
        MaterialBackOrchestrator drawerCallbacks = NavigationViewAccess.backOrchestrator(navigationView);
        // Posting runs the work later on the UI thread, after the current drawer callback has
        // returned, instead of inside it.
        view.post(new ActivityRunnable(drawerCallbacks, 14));
    }

    @Override // drawerlayout.DrawerListener
    public final void onDrawerClosed(View view) {
        NavigationView navigationView = this.navigationView;
        if (view != navigationView) {
            return;
        }
        MaterialBackOrchestrator drawerCallbacks = NavigationViewAccess.backOrchestrator(navigationView);
        drawerCallbacks.stopListeningForBackCallbacks();
        // There is nothing to reset when the animation is off or the corners are already 0, so a
        // corner size of 0 returns here without a redundant shape update.
        if (!NavigationViewAccess.cornerSizeBackAnimationEnabled(navigationView) || NavigationViewAccess.cornerSize(navigationView) == 0) {
            return;
        }
        NavigationViewAccess.setCornerSize(navigationView, 0);
        // The shape is rebuilt with the view's current width and height, so the zero corner size
        // takes effect at once.
        NavigationViewAccess.updateCornerSize(navigationView, navigationView.getWidth(), navigationView.getHeight());
    }
}

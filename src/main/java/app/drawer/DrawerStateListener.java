package app.drawer;

import app.dispatch.ActivityRunnable;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Each callback ignores events for any view other than this navigation view.
 */
public final class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    public final NavigationView navigationView;

    public DrawerStateListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override // drawerlayout.DrawerListener
    public final void onDrawerSlide(View drawerView, float f) {
    }

    @Override // drawerlayout.DrawerListener
    public final void onDrawerOpened(View view) {
        NavigationView navigationView = this.navigationView;
        if (view != navigationView) {
            return;
        }
        backhandling.DrawerCallbacks drawerCallbacks = navigationView.u;
        // The runnable is posted, so it runs after the open callback has returned.
        view.post(new ActivityRunnable(drawerCallbacks, 14));
    }

    @Override // drawerlayout.DrawerListener
    public final void onDrawerClosed(View view) {
        NavigationView navigationView = this.navigationView;
        if (view != navigationView) {
            return;
        }
        backhandling.DrawerCallbacks drawerCallbacks = navigationView.u;
        backevents.Listener listener = (backevents.Listener) drawerCallbacks.listener;
        if (listener != null) {
            // If a listener is set, it stops listening on the target when the drawer closes.
            listener.stopListening((View) drawerCallbacks.target);
        }
        // Nothing more happens unless q is set and p is non-zero. In that case p is zeroed and g
        // is applied with the current width and height.
        if (!navigationView.q || navigationView.p == 0) {
            return;
        }
        navigationView.p = 0;
        navigationView.g(navigationView.getWidth(), navigationView.getHeight());
    }
}

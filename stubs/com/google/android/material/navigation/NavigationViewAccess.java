// Bridge to NavigationView's private drawer and inset state (com.google.android.material:material), for the
// copies of the view's drawer listener (DrawerStateListener) and layout listener (LayoutWatcher) that live
// outside the view.
package com.google.android.material.navigation;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.motion.MaterialBackOrchestrator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reads and runs what NavigationView keeps to itself. */
public final class NavigationViewAccess {
    private NavigationViewAccess() {
    }

    /** Starts and stops the view's predictive-back handling while the drawer is open. */
    public static MaterialBackOrchestrator backOrchestrator(NavigationView view) {
        return (MaterialBackOrchestrator) get(view, "backOrchestrator");
    }

    /** The presenter that lays out the header and the menu items. */
    public static NavigationMenuPresenter presenter(NavigationView view) {
        return (NavigationMenuPresenter) get(view, "presenter");
    }

    /** Whether the drawer's corners shrink during a predictive-back swipe. */
    public static boolean cornerSizeBackAnimationEnabled(NavigationView view) {
        return (Boolean) get(view, "drawerLayoutCornerSizeBackAnimationEnabled");
    }

    /** The drawer's current corner size in pixels. */
    public static int cornerSize(NavigationView view) {
        return (Integer) get(view, "drawerLayoutCornerSize");
    }

    /** Sets the drawer's corner size; updateCornerSize applies it. */
    public static void setCornerSize(NavigationView view, int size) {
        try {
            field("drawerLayoutCornerSize").setInt(view, size);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reshapes the drawer's background for a drawer of the given size. */
    public static void updateCornerSize(NavigationView view, int width, int height) {
        try {
            Method method = NavigationView.class.getDeclaredMethod(
                    "maybeUpdateCornerSizeForDrawerLayout", int.class, int.class);
            method.setAccessible(true);
            method.invoke(view, width, height);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("NavigationView has no maybeUpdateCornerSizeForDrawerLayout", e);
        }
    }

    private static Object get(NavigationView view, String name) {
        try {
            return field(name).get(view);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field field = NavigationView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException("NavigationView has no field " + name, e);
        }
    }
}

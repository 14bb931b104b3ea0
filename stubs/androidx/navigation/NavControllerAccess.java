// Bridge to NavController's and NavBackStackEntry's non-public members (androidx.navigation 2.3.5),
// for SwitchLambda's copy of Navigation 2.4's Navigator.navigate(entries) step.
package androidx.navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.reflect.Field;

/** Reads what NavController 2.3.5 keeps private and builds entries the way it does. */
public final class NavControllerAccess {
    private NavControllerAccess() {
    }

    public static Context context(NavController controller) {
        return controller.getContext();
    }

    /** The host's lifecycle state (mLifecycleOwner), CREATED when the controller has no host yet. */
    public static Lifecycle.State hostLifecycleState(NavController controller) {
        LifecycleOwner owner = (LifecycleOwner) read(controller, "mLifecycleOwner");
        return owner == null ? Lifecycle.State.CREATED : owner.getLifecycle().getCurrentState();
    }

    /** The controller's NavControllerViewModel (mViewModel), or null before setViewModelStore. */
    public static Object viewModel(NavController controller) {
        return read(controller, "mViewModel");
    }

    /**
     * NavBackStackEntry.create of Navigation 2.4: a new entry for {@code destination}, hosted by a
     * lifecycle in {@code hostState}, its view model store kept by {@code viewModel} (may be null).
     */
    public static NavBackStackEntry create(Context context, NavDestination destination, Bundle arguments,
            Lifecycle.State hostState, Object viewModel) {
        HostLifecycle host = new HostLifecycle(hostState);
        return new NavBackStackEntry(context, destination, arguments, host, (NavControllerViewModel) viewModel);
    }

    private static Object read(NavController controller, String name) {
        try {
            Field field = NavController.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(controller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("NavController has no " + name, e);
        }
    }

    /** A lifecycle owner standing at a fixed state, which the new entry reads as its host's. */
    private static final class HostLifecycle implements LifecycleOwner {
        private final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        HostLifecycle(Lifecycle.State state) {
            registry.setCurrentState(state);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}

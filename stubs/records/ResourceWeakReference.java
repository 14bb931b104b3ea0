// Stand-in for Material's private SnackbarManager.SnackbarRecord (com.google.android.material:material).
package records;

import java.lang.ref.WeakReference;

/**
 * One snackbar waiting or showing: a weak reference to its callback, so a snackbar whose view is
 * gone can be collected, with how long it shows and whether its timeout is paused.
 */
public final class ResourceWeakReference extends WeakReference<Object> {
    public int duration;
    public boolean paused;

    public ResourceWeakReference(int duration, Object callback) {
        super(callback);
        this.duration = duration;
    }
}

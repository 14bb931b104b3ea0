// Stand-in for androidx.core's package-private ActivityRecreator (androidx.core:core), whose reflective
// handles onto the framework's ActivityThread recreate an activity below API 28.
package recreation;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflective handles for relaunching an activity on API 26 and 27 and stopping it before API 28.
 * A handle the running framework lacks is null.
 */
public final class RecreateSupport {
    private static final String TAG = "ActivityRecreator";

    /** The main thread's handler; the relaunch steps are posted to it. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Class<?> activityThreadClass = activityThreadClass();

    /** Activity.mMainThread, the activity's ActivityThread. */
    public static final Field mainThreadField = activityField("mMainThread");

    /** Activity.mToken, the activity's window token. */
    public static final Field tokenField = activityField("mToken");

    /** ActivityThread.performStopActivity(IBinder, boolean, String) of API 24-27. */
    public static final Method stopMethod =
            threadMethod("performStopActivity", IBinder.class, boolean.class, String.class);

    /** ActivityThread.performStopActivity(IBinder, boolean) of older versions. */
    public static final Method legacyStopMethod =
            threadMethod("performStopActivity", IBinder.class, boolean.class);

    /** ActivityThread.requestRelaunchActivity, only needed (and looked up) on API 26 and 27. */
    public static final Method relaunchMethod =
            Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
                    ? threadMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class,
                            boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class)
                    : null;

    private RecreateSupport() {
    }

    /**
     * Queues the stop of activity at the front of the main queue when it is still the instance
     * being recreated (same token and hash code), so it is stopped before its relaunch. Returns
     * whether the stop was queued.
     */
    public static boolean queueOnStopIfNecessary(Object recreatingToken, int recreatingHashCode, Activity activity) {
        try {
            final Object token = tokenField.get(activity);
            if (token != recreatingToken || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            final Object thread = mainThreadField.get(activity);
            mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (stopMethod != null) {
                        stopMethod.invoke(thread, token, false, "AppCompat recreation");
                    } else {
                        legacyStopMethod.invoke(thread, token, false);
                    }
                } catch (RuntimeException e) {
                    // The framework's own "Unable to stop" failures are passed on, as the library does.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Exception while invoking performStopActivity", t);
                }
            });
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Exception while fetching field values", t);
            return false;
        }
    }

    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field activityField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method threadMethod(String name, Class<?>... types) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}

// Stand-in for the Vungle SDK's activity tracker (obfuscated com.vungle.ads.internal.util.a, likely
// ActivityManager; Vungle is not served).
package com.vungle.ads.internal.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the app's started and resumed activities and tells its listeners when the app went to the
 * background: paused once none is resumed, stopped once none is started. The check runs a moment
 * after the last pause, so a configuration change does not count.
 */
public class a_2 {
    /** Told when the app leaves the foreground. */
    public interface Listener {
        void onPause();

        void onStop();
    }

    public final List<Listener> listeners = new ArrayList<>();
    public int startedCount;
    public int resumedCount;
    public boolean paused = true;
    public boolean stopped = true;

    /** The delayed check after an activity paused or stopped. */
    public static void a(a_2 tracker) {
        if (tracker.resumedCount == 0 && !tracker.paused) {
            tracker.paused = true;
            for (Listener listener : new ArrayList<>(tracker.listeners)) {
                listener.onPause();
            }
        }
        if (tracker.startedCount == 0 && tracker.paused && !tracker.stopped) {
            tracker.stopped = true;
            for (Listener listener : new ArrayList<>(tracker.listeners)) {
                listener.onStop();
            }
        }
    }
}

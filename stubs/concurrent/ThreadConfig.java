// Stand-in for firebase-common's CustomThreadFactory (package-private in com.google.firebase.concurrent): the priority and StrictMode policy its threads run under.
package concurrent;

import android.os.StrictMode;

/** What a Firebase executor's thread sets on itself before running its task. */
public final class ThreadConfig {
    /** An android.os.Process thread priority. */
    public final int priority;
    /** The thread's StrictMode policy; null keeps the one it has. */
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}

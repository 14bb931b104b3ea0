// Stand-in for lifecycle-common's DispatchQueue (androidx.lifecycle, internal to Kotlin callers, its queue private), under the names R8 gave it: runnables a paused lifecycle holds back.
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

/** Runnables waiting to run on the main thread, in order. */
public final class o_2 {
    /** The waiting runnables (DispatchQueue.queue). */
    public final Queue<Runnable> d = new ArrayDeque<>();
    private boolean isDraining;

    /** Runs the waiting runnables in order (DispatchQueue.drainQueue); a runnable that enqueues more is not re-entered. */
    public void a() {
        if (isDraining) {
            return;
        }
        try {
            isDraining = true;
            Runnable next;
            // Ignores pausing, unlike DispatchQueue, which stops while paused.
            while ((next = d.poll()) != null) {
                next.run();
            }
        } finally {
            isDraining = false;
        }
    }
}

// Stand-in for a library's serial work queue that EventLogger's kind 22 builds (which library is not known): runnables waiting for a limited number of workers.
package app.queues;

import java.util.ArrayDeque;
import java.util.Queue;

/** Work waiting to run, with at most {@link #parallelism} items running at a time. */
public final class WorkQueue {
    public final int parallelism;
    /** Guarded by this queue's lock. */
    public final Queue<Runnable> pending = new ArrayDeque<>();
    /** How many items are running; guarded by this queue's lock. */
    public int running;

    public WorkQueue(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("parallelism must be at least 1: " + parallelism);
        }
        this.parallelism = parallelism;
    }
}

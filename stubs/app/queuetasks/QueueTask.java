// Stand-in for the worker that drains a library's WorkQueue (an R8 lambda group; the app builds case 14 only).
package app.queuetasks;

import app.queues.WorkQueue;

/**
 * Runs the queue's pending work one item after another until none is left, counting itself as
 * one of the queue's running workers meanwhile. {@code kind} is R8's number for this worker in its
 * group.
 */
public final class QueueTask implements Runnable {
    private final WorkQueue queue;

    public QueueTask(WorkQueue queue, int kind) {
        if (kind != 14) {
            throw new IllegalArgumentException("Unknown task kind " + kind);
        }
        this.queue = queue;
    }

    @Override
    public void run() {
        synchronized (queue) {
            if (queue.running >= queue.parallelism) {
                return;
            }
            queue.running++;
        }
        try {
            while (true) {
                Runnable next;
                synchronized (queue) {
                    next = queue.pending.poll();
                }
                if (next == null) {
                    return;
                }
                next.run();
            }
        } finally {
            synchronized (queue) {
                queue.running--;
            }
        }
    }
}

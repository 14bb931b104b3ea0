// Stand-in for firebase-common's DelegatingScheduledFuture (package-private in com.google.firebase.concurrent): the result of a task scheduled on another executor.
package concurrent;

import futures.ResultSink;
import holders.TaskHolder;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The future a caller gets for scheduled work: the scheduled task completes it through its
 * {@link TaskHolder}, its delay is the scheduled task's, and cancelling it cancels that task.
 */
public final class ResultSource extends ResultSink implements ScheduledFuture<Object> {
    /** Schedules the work that will complete the given holder's future. */
    public interface Scheduler {
        ScheduledFuture<?> schedule(TaskHolder completer);
    }

    private final ScheduledFuture<?> upstream;

    public ResultSource(Scheduler scheduler) {
        upstream = scheduler.schedule(new TaskHolder(this));
    }

    @Override
    protected void afterDone() {
        upstream.cancel(wasInterrupted());
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return upstream.getDelay(unit);
    }

    @Override
    public int compareTo(Delayed other) {
        return upstream.compareTo(other);
    }
}

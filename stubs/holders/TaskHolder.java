// Stand-in for the Completer of firebase-common's DelegatingScheduledFuture (anonymous class in com.google.firebase.concurrent): what the scheduled work completes.
package holders;

import concurrent.ResultSource;

/** Handed to scheduled work so it can complete the caller's future with its result. */
public final class TaskHolder {
    public final ResultSource future;

    public TaskHolder(ResultSource future) {
        this.future = future;
    }
}

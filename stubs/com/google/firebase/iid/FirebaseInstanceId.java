// Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid is not
// served), with the scheduling call its connectivity receiver makes under R8's name.
package com.google.firebase.iid;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Schedules the background work that keeps this installation's registration up to date. */
public final class FirebaseInstanceId {
    /** One daemon thread runs the sync tasks, one after another, as Instance ID's own does. */
    private static final ScheduledExecutorService syncExecutor =
            Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "Firebase-Iid-Sync");
                thread.setDaemon(true);
                return thread;
            });

    private FirebaseInstanceId() {
    }

    /** enqueueTaskWithDelaySeconds: runs {@code task} on the sync thread after {@code delaySeconds}. */
    public static void d(Runnable task, long delaySeconds) {
        syncExecutor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}

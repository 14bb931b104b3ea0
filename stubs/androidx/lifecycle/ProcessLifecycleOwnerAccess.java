// Bridge to ProcessLifecycleOwner's module-internal dispatch steps (androidx.lifecycle:lifecycle-process), for ActivityRunnable's copy of the owner's delayed-pause runnable.
package androidx.lifecycle;

/** Runs what ProcessLifecycleOwner only lets its own module run. */
public final class ProcessLifecycleOwnerAccess {
    private ProcessLifecycleOwnerAccess() {
    }

    /** Sends ON_PAUSE once no activity is resumed any more. */
    public static void dispatchPauseIfNeeded(ProcessLifecycleOwner owner) {
        owner.dispatchPauseIfNeeded$lifecycle_process_release();
    }

    /** Sends ON_STOP once no activity is started any more and the pause has been sent. */
    public static void dispatchStopIfNeeded(ProcessLifecycleOwner owner) {
        owner.dispatchStopIfNeeded$lifecycle_process_release();
    }
}

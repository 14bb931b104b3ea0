// Stand-in for the failure runnable of androidx.core's CallbackWrapper (an anonymous Runnable in androidx.core.provider; R8 lambda group case 0).
package app.request;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/** Tells a font request's callback, on the executor it runs on, that the request failed. */
public final class FailureTask implements Runnable {
    private final FontRequestCallback callback;
    private final int reason;

    /** @param kind R8's number for this runnable in its group; 0 is the failure report */
    public FailureTask(FontRequestCallback callback, int reason, int kind) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown task kind " + kind);
        }
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}

// Stand-in for the success runnable of androidx.core's CallbackWrapper (an anonymous Runnable in androidx.core.provider; R8 lambda group case 16).
package app.tasks;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/** Hands a retrieved typeface to a font request's callback, on the executor it runs on. */
public final class CallbackTask implements Runnable {
    private final FontRequestCallback callback;
    private final Typeface typeface;

    /** @param kind R8's number for this runnable in its group; 16 is the typeface delivery */
    public CallbackTask(int kind, FontRequestCallback callback, Typeface typeface) {
        if (kind != 16) {
            throw new IllegalArgumentException("Unknown task kind " + kind);
        }
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}

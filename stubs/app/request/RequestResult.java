// Stand-in for androidx.core's FontRequestWorker.TypefaceResult (package-private in androidx.core.provider): a font request's typeface or failure code.
package app.request;

import android.graphics.Typeface;

/** The outcome of a font request: {@link #code} 0 with a typeface, or a failure reason. */
public final class RequestResult {
    /** 0 on success, else a FontsContractCompat.FontRequestCallback failure reason. */
    public final int code;
    /** The loaded typeface; null on failure. */
    public final Typeface value;

    public RequestResult(Typeface value) {
        this.value = value;
        this.code = 0;
    }

    public RequestResult(int failureReason) {
        this.value = null;
        this.code = failureReason;
    }
}

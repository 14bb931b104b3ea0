// Stand-in for Google UMP's FormError (not served here): why a consent request or form failed.
package com.google.android.ump;

/** An error of the consent SDK; the stand-in never reports one. */
public class FormError {
    private final String message;

    public FormError(int errorCode, String message) {
        // Error code dropped.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

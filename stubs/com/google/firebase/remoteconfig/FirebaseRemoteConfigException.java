// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (not served here).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

/** Base of Remote Config's errors. */
public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String detailMessage) {
        super(detailMessage);
    }

    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public FirebaseRemoteConfigException(String detailMessage, Code code) {
        // The code is dropped here; the real class keeps it for getCode.
        super(detailMessage);
    }

    /** The kinds of error (only the one the code names). */
    public enum Code {
        UNKNOWN
    }
}

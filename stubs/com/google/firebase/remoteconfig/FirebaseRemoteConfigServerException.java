// Stand-in for Firebase Remote Config's FirebaseRemoteConfigServerException (not served here).
package com.google.firebase.remoteconfig;

/** An error answered by the Remote Config server; the stand-in never asks a server. */
public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigServerException(int httpStatusCode, String detailMessage, Code code) {
        // The status code is dropped here; the real class keeps it for getHttpStatusCode.
        super(detailMessage, code);
    }
}

// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException (not served here).
package com.google.firebase.remoteconfig;

/** An error on the device's side, such as no network; every stand-in fetch fails with one. */
public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigClientException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}

// Stand-in for com.google.firebase.internal.InternalTokenResult (firebase-auth-interop, not served): the ID token Firebase Auth hands to other Firebase SDKs.
package fcm;

/** A signed-in user's ID token as other Firebase SDKs receive it; null when signed out. */
public final class FcmTokenHolder {
    private final String token;

    public FcmTokenHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

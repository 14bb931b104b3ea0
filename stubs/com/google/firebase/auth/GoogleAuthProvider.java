// Stand-in for Firebase Auth's GoogleAuthProvider (not served here): credentials from Google sign-in.
package com.google.firebase.auth;

/** Makes credentials from a Google sign-in. */
public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Access token ignored.
        return new AuthCredential(idToken);
    }
}

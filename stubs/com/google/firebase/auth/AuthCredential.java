// Stand-in for Firebase Auth's AuthCredential (not served here): what a user signs in with.
package com.google.firebase.auth;

/** A sign-in credential; made by GoogleAuthProvider.getCredential. */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}

// Stand-in for Firebase Auth's AuthResult (not served here): the outcome of a sign-in.
package com.google.firebase.auth;

/** The outcome of a successful sign-in. */
public interface AuthResult {
    FirebaseUser getUser();
}

// Stand-in for firebase-appcheck-interop's AppCheckTokenResult (not served): a token, or the error that stopped one being issued.
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseException;

/** The result of asking App Check for a token. */
public abstract class AppCheckTokenResult {
    /** The token; a dummy token when {@link #getError()} is set. */
    public abstract String getToken();

    /** Why no valid token was issued; null on success. */
    public abstract FirebaseException getError();
}

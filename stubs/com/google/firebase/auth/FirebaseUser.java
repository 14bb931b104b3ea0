// Stand-in for Firebase Auth's FirebaseUser (not served here): a user signed in on this device.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A signed-in user; made only by FirebaseAuth's sign-in calls. */
public class FirebaseUser {
    private final String idToken;

    FirebaseUser(String idToken) {
        this.idToken = idToken == null ? "" : idToken;
    }

    /** The id token the user signed in with; the task has already succeeded. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; tokens never refresh.
        return Tasks.forResult(new GetTokenResult(idToken, null));
    }
}

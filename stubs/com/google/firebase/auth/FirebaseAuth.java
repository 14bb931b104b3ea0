// Stand-in for Firebase Auth's FirebaseAuth (not served here): signed out until a caller signs in,
// with a credential or as a guest (signInAnonymously: a user with its own id token on this device).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in state of one FirebaseApp, kept on this device only. No user is signed in at start
 * (getCurrentUser is null); signInWithCredential signs in a user made from the credential and
 * signInAnonymously a guest with a new random id token, with no server asked.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    /**
     * Held in memory only, so a restart signs out; the SDK keeps the user across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /** The instance of the default app. */
    public static FirebaseAuth getInstance() {
        return instanceFor(FirebaseApp.DEFAULT_APP_NAME);
    }

    /** The instance of the given app. */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return instanceFor(app.getName());
    }

    private static synchronized FirebaseAuth instanceFor(String appName) {
        FirebaseAuth auth = INSTANCES.get(appName);
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(appName, auth);
        }
        return auth;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in a user whose id token is the credential's; the task has already succeeded. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(new FirebaseUser(credential.idToken));
    }

    /** Signs in a guest whose id token is its own random id; the task has already succeeded. */
    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser("guest-" + UUID.randomUUID()));
    }

    /** Signs the current user out. */
    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }
}

// Stand-in for Firebase Realtime Database's TokenProvider.TokenChangeListener (com.google.firebase.database.core; firebase-database is not served).
package database;

/** Told when an auth or App Check token changes; null means there is no token now. */
public interface TokenChangeListener {
    void onTokenChanged(String token);
}

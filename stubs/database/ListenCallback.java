// Stand-in for two Firebase Realtime Database interfaces in com.google.firebase.database.core (firebase-database is not served): ListenHashProvider and SyncTree.CompletionListener, which the code names alike.
package database;

/** The data hash a listen sends, and where its outcome goes. */
public interface ListenCallback {
    /** A hash of the data the client holds, so the server can skip sending it again. */
    String simpleHash();

    /** The listen ended: {@code error} is null when it was accepted, else the server's reason. */
    void onListenComplete(String error);
}

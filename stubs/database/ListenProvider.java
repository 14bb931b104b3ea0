// Stand-in for Firebase Realtime Database's SyncTree.ListenProvider (com.google.firebase.database.core; firebase-database is not served): starts and stops listens on the server.
package database;

import query.QuerySpec;

/** Registers listens with the connection. */
public interface ListenProvider {
    void startListening(QuerySpec query, Tag tag, ListenCallback hash, ListenCallback onComplete);

    void stopListening(QuerySpec query);
}

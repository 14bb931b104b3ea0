// Stand-in for Firebase Realtime Database's Repo (com.google.firebase.database.core; firebase-database is not served): one database and its server connection.
package database;

import connection.PersistentConnectionImpl;

/** A database instance: its operation log and its connection. */
public final class Repo {
    public final LogWrapper logger = new LogWrapper("RepoOperation");
    public final PersistentConnectionImpl connection = new PersistentConnectionImpl();
}

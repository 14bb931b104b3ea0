// Stand-in for Firebase Realtime Database's PersistentConnectionImpl.OutstandingListen (private nested class; firebase-database is not served): a registered listen.
package connection;

import database.ListenCallback;

/** A listen the connection knows of; {@link #tag} is null for unfiltered listens. */
public final class OutstandingListen {
    public final PersistentConnectionImpl.RequestResultCallback resultCallback;
    public final ListenQuery query;
    public final Long tag;
    public final ListenCallback hashFunction;

    public OutstandingListen(PersistentConnectionImpl.RequestResultCallback resultCallback,
            ListenQuery query, Long tag, ListenCallback hashFunction) {
        this.resultCallback = resultCallback;
        this.query = query;
        this.tag = tag;
        this.hashFunction = hashFunction;
    }
}

// Stand-in for Firebase Realtime Database's snapshot Node (com.google.firebase.database.snapshot; firebase-database is not served): an immutable value tree.
package snapshot;

import database.Path;

/** A database value with its children; updates give a new node. */
public interface Node {
    /** This node with the value at {@code path} (relative to it) replaced by {@code node}. */
    Node updateChild(Path path, Node node);
}

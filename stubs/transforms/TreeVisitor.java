// Stand-in for Firebase Realtime Database's ImmutableTree.TreeVisitor (com.google.firebase.database.core.utilities; firebase-database is not served).
package transforms;

import database.Path;

/** Folds the values of a tree: called for each value with its path and the result so far. */
public interface TreeVisitor {
    Object transform(Path relativePath, Object value, Object accum);
}

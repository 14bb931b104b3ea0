// Stand-in for Firebase Realtime Database's CompoundWrite (com.google.firebase.database.core; firebase-database is not served): pending writes merged by location.
package database;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import snapshot.Node;

/** Writes at several locations; immutable, every change gives a new one. */
public final class CompoundWrite {
    private final Map<Path, Node> writes;

    public CompoundWrite() {
        this(Collections.emptyMap());
    }

    private CompoundWrite(Map<Path, Node> writes) {
        this.writes = Collections.unmodifiableMap(writes);
    }

    /**
     * Adds a write of {@code node} at {@code path}. A write already at or above that location
     * takes it into its own value; otherwise it replaces the writes below it.
     */
    public CompoundWrite addWrite(Path path, Node node) {
        Map<Path, Node> next = new LinkedHashMap<>(writes);
        for (Map.Entry<Path, Node> write : writes.entrySet()) {
            if (write.getKey().contains(path)) {
                Path at = write.getKey();
                next.put(at, write.getValue().updateChild(at.relativize(path), node));
                return new CompoundWrite(next);
            }
        }
        next.keySet().removeIf(path::contains);
        next.put(path, node);
        return new CompoundWrite(next);
    }
}

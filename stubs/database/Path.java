// Stand-in for Firebase Realtime Database's core Path (com.google.firebase.database.core; firebase-database is not served): a location as its child keys.
package database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A location in the database tree, root first; the empty path is the root. */
public final class Path {
    private final List<String> segments;

    public Path(List<String> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    /** This path followed by {@code child}. */
    public Path child(Path child) {
        List<String> joined = new ArrayList<>(segments);
        joined.addAll(child.segments);
        return new Path(joined);
    }

    public List<String> asList() {
        return segments;
    }

    /** Whether {@code other} is this path or lies below it. */
    public boolean contains(Path other) {
        return other.segments.size() >= segments.size()
                && other.segments.subList(0, segments.size()).equals(segments);
    }

    /** {@code descendant} relative to this path, which must contain it. */
    public Path relativize(Path descendant) {
        // No containment check here; Firebase's Path.getRelative throws when it is not contained.
        return new Path(descendant.segments.subList(segments.size(), descendant.segments.size()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", segments);
    }
}

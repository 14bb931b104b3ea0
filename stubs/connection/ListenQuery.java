// Stand-in for Firebase Realtime Database's PersistentConnectionImpl.ListenQuerySpec (private nested class; firebase-database is not served): a listen's key.
package connection;

import java.util.List;
import java.util.Map;

/** A listen as the connection keys it: path segments and query wire parameters. */
public final class ListenQuery {
    public final List<String> path;
    public final Map<String, Object> queryParams;

    public ListenQuery(List<String> path, Map<String, Object> queryParams) {
        this.path = path;
        this.queryParams = queryParams;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListenQuery)) {
            return false;
        }
        ListenQuery other = (ListenQuery) o;
        return path.equals(other.path) && queryParams.equals(other.queryParams);
    }

    @Override
    public int hashCode() {
        return 31 * path.hashCode() + queryParams.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path) + " (params: " + queryParams + ")";
    }
}

// Stand-in for Firebase Realtime Database's QueryParams (com.google.firebase.database.core.view; firebase-database is not served): a query's filter as sent to the server.
package query;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A query's ordering and limits in wire form; empty for the whole location. */
public final class QueryParams {
    private final Map<String, Object> wire;

    public QueryParams(Map<String, Object> wire) {
        this.wire = Collections.unmodifiableMap(new LinkedHashMap<>(wire));
    }

    public Map<String, Object> wireFormat() {
        return wire;
    }
}

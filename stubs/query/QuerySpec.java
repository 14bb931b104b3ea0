// Stand-in for Firebase Realtime Database's QuerySpec (com.google.firebase.database.core.view; firebase-database is not served): a location and the query on it.
package query;

import database.Path;

/** What a listen watches: the data at {@link #path}, filtered by {@link #params}. */
public final class QuerySpec {
    public final Path path;
    public final QueryParams params;

    public QuerySpec(Path path, QueryParams params) {
        this.path = path;
        this.params = params;
    }
}

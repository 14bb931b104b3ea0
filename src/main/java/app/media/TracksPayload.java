/*
 * BucketStateBase variant that holds the given list in a field typed as Object, stored as passed.
 */
package app.media;

import java.util.List;

public final class TracksPayload extends BucketStateBase {
    public final Object items;

    public TracksPayload(List list) {
        this.items = list;
    }
}

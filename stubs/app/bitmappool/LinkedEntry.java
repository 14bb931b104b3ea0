// Stand-in for Glide's GroupedLinkedMap.LinkedEntry (package-private in com.bumptech.glide.load.engine.bitmap_recycle): one key's node in an access-ordered ring.
package app.bitmappool;

import java.util.List;

/**
 * The values stored under one key, linked into a circular list in access order. A new entry is
 * linked to itself; the head of the ring is an entry with a null key.
 */
public final class LinkedEntry {
    public final PoolKey key;
    /** Values under the key, most recent last; null until the first is added. */
    public List<Object> values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(PoolKey key) {
        this.key = key;
        next = this;
        prev = this;
    }
}

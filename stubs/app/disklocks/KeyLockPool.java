// Stand-in for Glide's DiskCacheWriteLocker.WriteLockPool (package-private in com.bumptech.glide.load.engine.cache): released key locks kept for reuse.
package app.disklocks;

import java.util.ArrayDeque;
import java.util.Queue;

/** Locks given back after use; whoever offers one keeps the pool at ten at most. */
public final class KeyLockPool {
    public final Queue<KeyLock> locks;

    /** @param initialCapacity room for locks before the queue grows */
    public KeyLockPool(int initialCapacity) {
        locks = new ArrayDeque<>(initialCapacity);
    }
}

// Stand-in for Glide's DiskCacheWriteLocker.WriteLock (package-private in com.bumptech.glide.load.engine.cache): the lock on one disk-cache key.
package app.disklocks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A key's write lock and how many threads currently want it. */
public final class KeyLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}

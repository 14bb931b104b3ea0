// Stand-in for Glide's bitmap_recycle.Poolable (package-private in com.bumptech.glide.load.engine.bitmap_recycle): a pooled lookup key that goes back to its pool.
package app.bitmappool;

/** A reusable key; a duplicate found in a map is released instead of kept. */
public interface PoolKey {
    /** Returns this key to the pool it came from. */
    void release();
}

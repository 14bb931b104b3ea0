// Stand-in for Glide's private ByteBufferUtil.BUFFER_REF (com.github.bumptech.glide:glide).
package app.bytes;

import java.util.concurrent.atomic.AtomicReference;

/** A reusable 16 KB scratch array for copying buffers, shared by the threads that take it. */
public final class ByteCache {
    /** Holds the scratch array while no copy uses it; a copy takes it out and puts it back. */
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>(new byte[16 * 1024]);

    private ByteCache() {
    }
}

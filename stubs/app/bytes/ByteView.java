// Stand-in for Glide's private ByteBufferUtil.SafeArray (com.github.bumptech.glide:glide).
package app.bytes;

/** The bytes a heap ByteBuffer covers: data[offset, limit). */
public final class ByteView {
    public final byte[] data;
    public final int offset;
    public final int limit;

    public ByteView(byte[] data, int offset, int limit) {
        this.data = data;
        this.offset = offset;
        this.limit = limit;
    }
}

/*
 * Glide resource transforms chosen by mode. The shared IDENTITY instance, mode 0, returns the
 * resource untouched. Any other mode turns a GIF drawable's data buffer into a byte-array
 * resource. The Options argument is not used by either mode.
 */
package app.transform;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.gif.GifFrameLoader;
import com.bumptech.glide.load.engine.Resource;

import app.bytes.ByteCache;
import app.bytes.ByteView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferTransform implements Transform {
    public final int mode;
    public static final ByteBufferTransform IDENTITY = new ByteBufferTransform(0);

    public ByteBufferTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (this.mode) {
            case 0:
                return resource;
            default:
                GifDrawable drawable = (GifDrawable) resource.get();
                ByteBuffer buffer = drawable.getBuffer();
                AtomicReference cache = ByteCache.bufferRef;
                ByteView view = null;
                
                // Only a writable, array-backed buffer can expose its array; otherwise view stays
                // null and the copy path is taken.
                if (!buffer.isReadOnly() && buffer.hasArray()) {
                    view = new ByteView(buffer.array(), buffer.arrayOffset(), buffer.limit());
                }

                // Reuse the backing array when it covers the whole buffer, otherwise copy the bytes.
                byte[] byteArray;
                if (view != null && view.offset == 0 && view.limit == view.data.length) {
                    byteArray = buffer.array();
                } else {
                    // The read-only duplicate shares the bytes but has its own position, so
                    // rewinding it leaves the drawable's buffer untouched. For a limit of 60, the
                    // 60 bytes from index 0 are copied.
                    ByteBuffer readOnlyBuffer = buffer.asReadOnlyBuffer();
                    byteArray = new byte[readOnlyBuffer.limit()];
                    ((Buffer) readOnlyBuffer).position(0);
                    readOnlyBuffer.get(byteArray);
                }
                
                return new BytesResource(byteArray);
        }
    }
}

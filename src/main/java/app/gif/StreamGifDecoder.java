/*
 * A Glide ResourceDecoder for InputStreams. It accepts a stream only when animation isn't disabled
 * and the header parsers identify a GIF. It then reads the whole stream into memory and passes the
 * bytes as a ByteBuffer to ByteBufferGifDecoder, which does the actual decoding.
 */
package app.gif;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder
    implements ResourceDecoder
{

    public final ByteBufferGifDecoder decoder;
    public final ArrayList parsers;
    public final ArrayPool byteArrayPool;

    public StreamGifDecoder(ArrayList list, ByteBufferGifDecoder gifdecoderprovider, ArrayPool arraypool)
    {
        parsers = list;
        decoder = gifdecoderprovider;
        byteArrayPool = arraypool;
    }

    @Override
    public final boolean handles(Object source, Options options)
        throws IOException
    {
        // When DISABLE_ANIMATION is true, the header is never read; otherwise the parsers sniff
        // the stream's type using the array pool.
        return !((Boolean)options.get(GifOptions.DISABLE_ANIMATION)).booleanValue() && ImageHeaderParserUtils.getType(parsers, (InputStream)source, byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final Resource decode(Object obj, int width, int height, Options options)
    {
        InputStream is = (InputStream)obj;
        Resource resource = null;

        // Reads in 16 KB chunks into a growing buffer, so the whole GIF sits in memory, and
        // toByteArray then copies it once more.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] byteArray = null;
        try
        {
            byte buffer[] = new byte[16384];
            int i;

            // Reads until end of stream; a 40 KB GIF takes three chunk reads before -1.
            while((i = is.read(buffer)) != -1)
            {
                byteArrayOutputStream.write(buffer, 0, i);
            }

            byteArrayOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException e)
        {
            // A read failure is only logged: toByteArray is never reached, so any partial bytes
            // are discarded and decode returns null.
            if (Log.isLoggable("StreamGifDecoder", 5))
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
        }

        if (byteArray != null)
        {
            ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
            // ByteBuffer.wrap shares the array without copying; the decoder's width, height and
            // options pass through unchanged.
            resource = decoder.decode(byteBuffer, width, height, options);
        }
        return resource;
    }
}

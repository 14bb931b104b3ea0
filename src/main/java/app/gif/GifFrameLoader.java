/*
 * Drives GIF playback frame by frame. loadNextFrame advances the GifDecoder and asks Glide to
 * decode the next frame into a DelayTarget that is given the main-thread handler. Message 1 on
 * that handler brings a finished target to onFrameReady, which swaps currentFrame, notifies each
 * GifDrawable in callbacks and chains the next load. Replaced frames go back as message 2, so
 * GifMessageHandler clears them through requestManager. started, loadPending and isCleared gate
 * the loop, and a frame that arrives while stopped waits in pendingFrame.
 */
package app.gif;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.gifdecoder.GifDecoder;
import gifdecoder.GifFrame;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;

public final class GifFrameLoader
{

    public final BitmapPool bitmapPool;
    /**
     * Holds GifDrawable instances; onFrameReady casts each element to that type.
     */
    public final ArrayList callbacks;
    public boolean started;
    public DelayTarget nextFrame;
    /**
     * A frame that finished while stopped; the next loadNextFrame delivers it before decoding
     * anything new.
     */
    public DelayTarget pendingFrame;
    public final Handler handler;
    /**
     * The frame now on screen; when a newer one replaces it, it is released through message 2.
     */
    public DelayTarget currentFrame;
    public boolean isCleared;
    public Bitmap firstFrame;
    /**
     * True from a request until its onFrameReady, so loadNextFrame never starts overlapping
     * decodes.
     */
    public boolean loadPending;
    public RequestBuilder requestBuilder;
    public int width;
    public int height;
    public final GifDecoder gifDecoder;
    public final RequestManager requestManager;
    public int byteSize;

    public GifFrameLoader(Glide glide, GifDecoder gifDecoder, int i, int j, Bitmap bitmap)
    {
        UnitTransformation transformation = UnitTransformation.get();
        BitmapPool pool = glide.getBitmapPool();
        ContextWrapper context = new ContextWrapper(glide.getContext());
        RequestManager manager = Glide.with(context.getBaseContext());
        RequestBuilder rb = Glide.with(context.getBaseContext()).asBitmap();
        // Every frame is decoded fresh at i by j, bypassing both caches, because frames are
        // transient.
        rb = rb.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).useAnimationPool(true).skipMemoryCache(true).override(i, j));
        callbacks = new ArrayList();
        requestManager = manager;
        // Kind 0 makes GifMessageHandler treat this object as a GifFrameLoader; the main looper
        // keeps onFrameReady and every clear on the UI thread.
        handler = new Handler(Looper.getMainLooper(), new GifMessageHandler(this, 0));
        this.bitmapPool = pool;
        requestBuilder = rb;
        this.gifDecoder = gifDecoder;
        // Must run after requestBuilder is assigned, since setFrameTransformation applies options
        // to it.
        setFrameTransformation(transformation, bitmap);
    }

    public final void onFrameReady(DelayTarget delaytarget)
    {
        loadPending = false;
        // After clearing, an arriving frame is released at once and no further load is chained.
        if(isCleared)
        {
            handler.obtainMessage(2, delaytarget).sendToTarget();
        } else
        {
            if(!started)
            {
                pendingFrame = delaytarget;
                return;
            }
            // A null resource means nothing is displayed, but the loop still continues with the
            // next frame.
            if(delaytarget.resource != null)
            {
                if(firstFrame != null)
                {
                    // The initial bitmap goes back to the pool once a decoded frame replaces it.
                    bitmapPool.put(firstFrame);
                    firstFrame = null;
                }
                DelayTarget delaytarget1 = currentFrame;
                currentFrame = delaytarget;
                // Iterating downward means a callback that removes itself doesn't shift the
                // indexes still to be visited.
                for(int i = callbacks.size() - 1; i >= 0; i--)
                {
                    GifDrawable drawable = (GifDrawable)callbacks.get(i);
                    drawable.onFrameReady();
                }

                if(delaytarget1 != null)
                {
                    // The old frame is released only after every callback has moved to the new
                    // one.
                    handler.obtainMessage(2, delaytarget1).sendToTarget();
                }
            }
            loadNextFrame();
            return;
        }
    }

    public final void loadNextFrame()
    {
        if(!started || loadPending)
        {
            return;
        }
        if(pendingFrame != null)
        {
            DelayTarget pending = pendingFrame;
            pendingFrame = null;
            onFrameReady(pending);
            return;
        }
        loadPending = true;
        int frameCount = gifDecoder.getFrameCount();
        int framePointer;
        int delay;
        // Example: with 5 frames and current index 2, the delay is getDelay(2), say 100 ms, so
        // targetTime is now + 100; with no frames or index -1, the delay is 0.
        if(frameCount > 0 && (framePointer = gifDecoder.getCurrentFrameIndex()) >= 0)
        {
            delay = framePointer >= 0 && framePointer < frameCount ? gifDecoder.getDelay(framePointer) : -1;
        } else
        {
            delay = 0;
        }
        long targetTime = SystemClock.uptimeMillis() + delay;
        // The delay is read before advance because it times the frame now showing, which decides
        // when its successor is due.
        gifDecoder.advance(); int nextIndex = gifDecoder.getCurrentFrameIndex();
        nextFrame = new DelayTarget(handler, nextIndex, targetTime);
        // A random signature makes every request distinct, so Glide won't reuse an earlier result
        // for the same decoder model.
        RequestBuilder requestbuilder = requestBuilder.apply(new RequestOptions().signature(new ObjectKey(Math.random())));
        requestbuilder = requestbuilder.load(gifDecoder);
        requestbuilder.into(nextFrame);
    }
    
    public final void setFrameTransformation(Transformation transformation, Bitmap bitmap)
    {
        // Both arguments are required; a null throws here before any field changes.
        Preconditions.checkNotNull(transformation, "Argument must not be null");
        Preconditions.checkNotNull(bitmap, "Argument must not be null");
        firstFrame = bitmap;
        requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation));
        // The size and dimensions come from the first frame and are not updated per frame.
        byteSize = Util.getBitmapByteSize(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }
}

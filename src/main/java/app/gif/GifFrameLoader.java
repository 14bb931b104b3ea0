package app.gif;

import engine.Priority;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import load.Transformation;
import pool.BitmapPool;
import gifdecoder.GifDecoder;
import gifdecoder.GifFrame;
import gifdecoder.GifHeader;
import signature.ObjectKey;
import resource.UnitTransformation;
import request.RequestOptions;
import util.ArgumentChecks;
import util.BitmapUtils;

import java.util.ArrayList;

/**
 * Loads GIF frames one request at a time through Glide and hands each finished frame to the
 * registered GifDrawable callbacks.
 */
public final class GifFrameLoader
{

    public final BitmapPool bitmapPool;
    public final ArrayList callbacks;
    public boolean started;
    public DelayTarget nextFrame;
    public DelayTarget pendingFrame;
    public final Handler handler;
    public DelayTarget currentFrame;
    public boolean isCleared;
    public Bitmap firstFrame;
    public boolean loadPending;
    public RequestBuilder requestBuilder;
    public int width;
    public int height;
    public final GifDecoder gifDecoder;
    public final RequestManager requestManager;
    public int byteSize;

    public GifFrameLoader(Glide glide, GifDecoder gifDecoder, int i, int j, Bitmap bitmap)
    {
        UnitTransformation transformation = UnitTransformation.INSTANCE;
        BitmapPool pool = glide.a;
        ContextWrapper context = glide.c;
        RequestManager manager = Glide.with(context.getBaseContext());
        RequestBuilder rb = Glide.with(context.getBaseContext()).as(Bitmap.class).apply(RequestManager.k);
        rb = rb.apply(new RequestOptions().diskCacheStrategy(Priority.NORMAL).useAnimationPool().skipMemoryCache().override(i, j));
        callbacks = new ArrayList();
        requestManager = manager;
        // Messages go to the main looper, so frame delivery and clearing both run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), new GifMessageHandler(this, 0));
        this.bitmapPool = pool;
        requestBuilder = rb;
        this.gifDecoder = gifDecoder;
        setFrameTransformation(transformation, bitmap);
    }

    public final void onFrameReady(DelayTarget delaytarget)
    {
        // Clearing this first lets the loadNextFrame call below start another request.
        loadPending = false;
        if(isCleared)
        {
            // Once cleared, a late frame is only handed back to be cleared and is never shown.
            handler.obtainMessage(2, delaytarget).sendToTarget();
        } else
        {
            if(!started)
            {
                // While stopped, the newest frame is parked here. loadNextFrame delivers it when
                // started again.
                pendingFrame = delaytarget;
                return;
            }
            if(delaytarget.resource != null)
            {
                if(firstFrame != null)
                {
                    // The initial bitmap goes back to the pool as soon as a decoded frame replaces
                    // it.
                    bitmapPool.put(firstFrame);
                    firstFrame = null;
                }
                DelayTarget delaytarget1 = currentFrame;
                currentFrame = delaytarget;
                for(int i = callbacks.size() - 1; i >= 0; i--)
                {
                    GifDrawable drawable = (GifDrawable)callbacks.get(i);
                    // walk up to the outermost callback that is not itself a drawable
                    Drawable.Callback callback;
                    for(callback = drawable.getCallback(); callback instanceof Drawable; callback = ((Drawable) callback).getCallback()) {}
                    // A chain with no non-drawable callback at the top stops the drawable.
                    // Otherwise it is redrawn and its loops are counted.
                    if(callback == null)
                    {
                        drawable.stop();
                        drawable.invalidateSelf();
                    } else
                    {
                        drawable.invalidateSelf();
                        GifFrameLoader loader = (GifFrameLoader) drawable.state.frameLoader;
                        DelayTarget current = loader.currentFrame;
                        // Showing the last index (frameCount - 1) completes one loop, e.g. index 4
                        // of 5 frames. A maxLoopCount of -1 never stops.
                        if((current != null ? current.index : -1) == loader.gifDecoder.header.frameCount - 1)
                        {
                            drawable.loopCount++;
                        }
                        int maxLoopCount = drawable.maxLoopCount;
                        if(maxLoopCount != -1 && drawable.loopCount >= maxLoopCount)
                        {
                            drawable.stop();
                        }
                    }
                }

                // The replaced frame is cleared only after the new one is current.
                if(delaytarget1 != null)
                {
                    handler.obtainMessage(2, delaytarget1).sendToTarget();
                }
            }
            loadNextFrame();
            return;
        }
    }

    public final void loadNextFrame()
    {
        // At most one request runs at a time, and nothing loads while stopped.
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
        GifHeader header = gifDecoder.header;
        int frameCount = header.frameCount;
        int framePointer;
        int delay;
        // Uses the current frame's delay. It is 0 with no frames or before the first frame, when
        // the pointer is below 0.
        if(frameCount > 0 && (framePointer = gifDecoder.framePointer) >= 0)
        {
            delay = framePointer >= 0 && framePointer < frameCount ? ((GifFrame) header.frames.get(framePointer)).delay : -1;
        } else
        {
            delay = 0;
        }
        long targetTime = SystemClock.uptimeMillis() + delay;
        // Advances and wraps, e.g. with 5 frames pointer 4 becomes 0.
        int nextIndex = gifDecoder.framePointer = (gifDecoder.framePointer + 1) % gifDecoder.header.frameCount;
        nextFrame = new DelayTarget(handler, nextIndex, targetTime);
        // A random signature gives every frame request its own cache key, so an earlier frame is
        // never reused.
        RequestBuilder requestbuilder = requestBuilder.apply(new RequestOptions().signature(new ObjectKey(Math.random())));
        requestbuilder = requestbuilder.load(gifDecoder);
        requestbuilder.C(nextFrame, requestbuilder);
    }
    
    /**
     * Both arguments must be non-null. The bitmap also sets byteSize, width and height.
     */
    public final void setFrameTransformation(Transformation transformation, Bitmap bitmap)
    {
        ArgumentChecks.checkNotNull(transformation, "Argument must not be null");
        ArgumentChecks.checkNotNull(bitmap, "Argument must not be null");
        firstFrame = bitmap;
        requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation, true));
        byteSize = BitmapUtils.getByteSize(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }
}

// Stand-in for Glide's package-private GifFrameLoader.DelayTarget (com.github.bumptech.glide:glide).
package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The target of one GIF frame request of {@link GifFrameLoader}: it keeps the decoded frame and
 * hands itself to the loader's handler (message 1) at the time the frame is due, so frames are
 * shown no earlier than the previous frame's delay allows.
 */
public final class DelayTarget extends CustomTarget<Bitmap> {
    private final Handler handler;
    /** The decoder's frame index this target loads. */
    public final int index;
    /** Uptime (SystemClock.uptimeMillis) at which the frame is delivered. */
    private final long targetTime;
    /** The decoded frame; null until it arrives and again once the request is cleared. */
    public Bitmap resource;

    public DelayTarget(Handler handler, int index, long targetTime) {
        this.handler = handler;
        this.index = index;
        this.targetTime = targetTime;
    }

    public Bitmap getResource() {
        return resource;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.resource = resource;
        Message msg = handler.obtainMessage(1, this);
        handler.sendMessageAtTime(msg, targetTime);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        this.resource = null;
    }
}

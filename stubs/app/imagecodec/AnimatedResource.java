// Stand-in for Glide's AnimatedImageDecoder.AnimatedImageDrawableResource (private in com.bumptech.glide.load.resource.drawable): an animated image as a Glide resource.
package app.imagecodec;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Holds a decoded AnimatedImageDrawable; recycling stops it. {@code kind} is R8's number for this
 * resource class in its merged group; 2 is the only one the app builds.
 */
public final class AnimatedResource implements Resource<Drawable> {
    private final AnimatedImageDrawable drawable;

    public AnimatedResource(AnimatedImageDrawable drawable, int kind) {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown resource kind " + kind);
        }
        this.drawable = drawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return Drawable.class;
    }

    @Override
    public AnimatedImageDrawable get() {
        return drawable;
    }

    /** Two ARGB_8888 frames: the one shown and the one being decoded. */
    @Override
    public int getSize() {
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}

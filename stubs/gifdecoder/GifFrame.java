// Stand-in for Glide's package-private com.bumptech.glide.gifdecoder.GifFrame
// (com.github.bumptech.glide:gifdecoder).
package gifdecoder;

/** One frame of a GIF as the header describes it; only its display time is read here. */
public final class GifFrame {
    /** How long the frame stays on screen, in milliseconds. */
    public int delay;
}

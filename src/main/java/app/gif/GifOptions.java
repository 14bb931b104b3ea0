/*
 * Two Glide memory options: DISABLE_ANIMATION, default false, which StreamGifDecoder checks before
 * accepting a stream; and DECODE_FORMAT, default DecodeFormat.DEFAULT.
 */
package app.gif;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions
{

    public static final Option DISABLE_ANIMATION = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
    public static final Option DECODE_FORMAT = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
}

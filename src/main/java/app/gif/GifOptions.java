package app.gif;

import load.Option;
import load.DecodeFormat;

/**
 * Option keys read while decoding GIFs. Animation stays enabled unless DISABLE_ANIMATION is true.
 */
public abstract class GifOptions
{

    public static final Option DISABLE_ANIMATION = Option.of(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    public static final Option DECODE_FORMAT = Option.of(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
}

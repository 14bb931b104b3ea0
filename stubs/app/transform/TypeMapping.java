// Stand-in for Glide's private TranscoderRegistry.Entry (com.github.bumptech.glide:glide).
package app.transform;

/**
 * One registered conversion of {@link SubtypeRegistry}: resources of fromClass (or a subclass)
 * become toClass through transcoder.
 */
public final class TypeMapping {
    public final Class fromClass;
    public final Class toClass;
    public final Transform transcoder;

    public TypeMapping(Class fromClass, Class toClass, Transform transcoder) {
        this.fromClass = fromClass;
        this.toClass = toClass;
        this.transcoder = transcoder;
    }
}

// Bridge to EmojiCompat.Config's protected metadata loader (androidx.emoji2:emoji2), for TaskRunnable's copy of EmojiCompatInitializer's background loader.
package androidx.emoji2.text;

/** Reads what EmojiCompat.Config only lets its own package and subclasses read. */
public final class EmojiConfigAccess {
    private EmojiConfigAccess() {
    }

    /** The loader that fetches the emoji font and builds the metadata for [config]. */
    public static EmojiCompat.MetadataRepoLoader metadataRepoLoader(EmojiCompat.Config config) {
        return config.getMetadataRepoLoader();
    }
}

// Stand-in for the anonymous callback of emoji2's package-private
// EmojiCompatInitializer.BackgroundDefaultLoader.doLoad (obfuscated androidx.emoji2.text.i;
// androidx.emoji2:emoji2 is served).
package androidx.emoji2.text

import java.util.concurrent.ThreadPoolExecutor

/**
 * Passes the outcome of a background emoji load on to [callback], then shuts down [executor], the
 * thread pool made for that one load, whether the load succeeded or failed.
 */
class i_2(
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor
) : EmojiCompat.MetadataRepoLoaderCallback() {
    override fun onLoaded(metadataRepo: MetadataRepo) {
        try {
            callback.onLoaded(metadataRepo)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}

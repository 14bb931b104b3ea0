// Stand-in for emoji2's package-private FontRequestEmojiCompatConfig.FontRequestMetadataLoader
// (obfuscated androidx.emoji2.text.m; androidx.emoji2:emoji2 is served), with the members its
// createMetadata step (ActivityRunnable kind 15) reads under R8's names.
package androidx.emoji2.text

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat

/** Loads the emoji font that [request] names from its font provider, for the app of [a]. */
class m_2(context: Context, private val request: FontRequest) {
    /** The application context (mContext). */
    @JvmField
    val a: Context = context.applicationContext

    /** Guards [h] (mLock). */
    @JvmField
    val d = Any()

    /** Who hears the outcome of the load under way (mCallback); null when none is. */
    @JvmField
    var h: EmojiCompat.MetadataRepoLoaderCallback? = null

    /**
     * retrieveFontInfo: asks the provider for the font and returns the first one it offers;
     * throws when the provider fails or offers none.
     */
    fun c(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(a, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (${result.statusCode})")
        }
        val fonts = result.fonts
        if (fonts == null || fonts.isEmpty()) {
            throw RuntimeException("fetchFonts failed (empty result)")
        }
        return fonts[0]
    }

    /** cleanUp: the load has ended; the callback is let go so nothing more reaches it. */
    fun b() {
        // Only drops the callback; emoji2 also releases its observer, handler and executor here.
        synchronized(d) {
            h = null
        }
    }
}

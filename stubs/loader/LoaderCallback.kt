// Stand-in for androidx.core's TypefaceCompatUtil.mmap (androidx.core:core), under the name and return
// type its caller uses.
package loader

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.MappedByteBuffer

/** Font-file helpers. */
object LoaderCallback {

    /** The font file at [uri] mapped read-only into memory, or null when it cannot be opened. */
    @JvmStatic
    fun mapFontFile(context: Context, uri: Uri): MappedByteBuffer? =
        TypefaceCompatUtil.mmap(context, null, uri) as MappedByteBuffer?
}

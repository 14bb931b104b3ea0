package app.gallery.model

import android.content.Context
import android.text.format.Formatter

/**
 * The context the picker's loaders query the media store through. Also imported as
 * ItemAnimator.
 */
class ContextHolder(val context: Context) {
    /**
     * Static with the holder passed in, so Java calls it as ContextHolder.formatSize(holder,
     * bytes).
     */
    companion object {
        /** bytes as the system writes file sizes for holder's locale, e.g. "1.5 MB". */
        @JvmStatic
        fun formatSize(holder: ContextHolder, bytes: Long): String = Formatter.formatFileSize(holder.context, bytes)
    }
}

package app.util

import android.webkit.MimeTypeMap
import java.io.File
import java.net.URLConnection
import java.util.Locale

/** The MIME type of [file], from its extension; the any-type wildcard when it is not known. */
class FileTypeDetector private constructor(private val file: File) {

    fun mimeType(): String {
        // Lowercased so that "Report.PDF" is looked up as "pdf".
        val extension = file.extension.lowercase(Locale.ROOT)
        if (extension.isNotEmpty()) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)?.let { return it }
        }
        return URLConnection.guessContentTypeFromName(file.name) ?: "*/*"
    }

    companion object {
        @JvmStatic
        fun forFile(file: File): FileTypeDetector = FileTypeDetector(file)
    }
}

package app.media2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.MediaStore
import app.backup.AnimationState
import java.io.File

/**
 * Scans the device into AnimationState's category lists, the lists the send screens offer. Each
 * load replaces its lists and then posts the number of files found so far to
 * AnimationState.filesLiveData. The loads block, so they run off the main thread.
 */
class MediaLoader(val context: Context) {

    /** Images into allFiles; those in a WhatsApp folder also into whatsAppFiles. */
    fun loadImages() {
        val images = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null)
        replace(AnimationState.allFiles, images)
        replace(AnimationState.whatsAppFiles, images.filter { it.path.contains("/WhatsApp/", ignoreCase = true) })
        publishCount()
    }

    /** Videos into videoFiles. */
    fun loadVideos() {
        replace(AnimationState.videoFiles, query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null))
        publishCount()
    }

    /** Audio files into audioFiles. */
    fun loadAudios() {
        replace(AnimationState.audioFiles, query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null))
        publishCount()
    }

    /**
     * Files of the shared storage by MIME type: PDFs into pdfFiles, office and text documents
     * into documentFiles, archives into zipFiles.
     */
    fun loadDocuments() {
        val files = MediaStore.Files.getContentUri("external")
        replace(AnimationState.pdfFiles, queryMimeTypes(files, PDF_TYPES))
        replace(AnimationState.documentFiles, queryMimeTypes(files, DOCUMENT_TYPES))
        replace(AnimationState.zipFiles, queryMimeTypes(files, ARCHIVE_TYPES))
        publishCount()
    }

    /** The APKs of the installed apps that are not part of the system into apkFiles. */
    fun loadApps() {
        val apps = context.packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            .mapNotNull { info -> info.sourceDir?.let { File(it) } }
            .filter { it.exists() }
        replace(AnimationState.apkFiles, apps)
        publishCount()
    }

    private fun queryMimeTypes(uri: Uri, mimeTypes: Array<String>): List<File> {
        val placeholders = mimeTypes.joinToString(",") { "?" }
        return query(uri, "${MediaStore.MediaColumns.MIME_TYPE} IN ($placeholders)", mimeTypes)
    }

    /** Paths of the rows of uri matching selection, newest first, that still exist as files. */
    @Suppress("DEPRECATION")
    private fun query(uri: Uri, selection: String?, selectionArgs: Array<String>?): List<File> {
        val result = ArrayList<File>()
        try {
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns.DATA),
                selection,
                selectionArgs,
                "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataColumn) ?: continue
                    val file = File(path)
                    if (file.isFile) result.add(file)
                }
            }
        } catch (e: Exception) {
            // A refused or failed query leaves this category empty.
        }
        return result
    }

    private fun replace(target: ArrayList<File>, files: List<File>) {
        synchronized(target) {
            target.clear()
            target.addAll(files)
        }
    }

    private fun publishCount() {
        val total = AnimationState.categoryItems.sumOf { it.size }
        AnimationState.filesLiveData.postValue(total)
    }

    private companion object {
        val PDF_TYPES = arrayOf("application/pdf")
        val DOCUMENT_TYPES = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"
        )
        val ARCHIVE_TYPES = arrayOf(
            "application/zip",
            "application/x-rar-compressed",
            "application/vnd.rar",
            "application/x-7z-compressed"
        )
    }
}

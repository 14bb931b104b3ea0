package app.listeners

import android.os.Environment
import app.backup.AnimationState
import app.backup.contactsBackupFile
import com.example.smartswitchaws.view.activities.ZipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.Continuation

private const val BUFFER = 2048

// Zips the collected files, plus the contacts backup if present, into <external storage>/<fileName>.zip
// and then continues on the main thread.
suspend fun zipFiles(
    activity: ZipActivity,
    fileName: String
) {

    val _files = AnimationState.files
    val backupFile = contactsBackupFile
    // The backup file is included only if it exists on disk, and it is added after the collected
    // files.
    if (backupFile.exists()) _files.add(backupFile)
    val fName = "${Environment.getExternalStorageDirectory()}${File.separator}${fileName}.zip"
    val path = File(fName).path
    try {
        var bi: BufferedInputStream
        val fileOutputStream: FileOutputStream
        fileOutputStream = FileOutputStream(
            path
        )
        val zipOut =
            ZipOutputStream(BufferedOutputStream(fileOutputStream))
        val data = ByteArray(BUFFER)
        for (i in _files.indices) {
            bi = BufferedInputStream(
                FileInputStream(_files[i]),
                BUFFER
            )
            // Each entry is named by the file's full path, so the archive keeps the source
            // directory layout.
            val entry = ZipEntry(_files[i].path)
            zipOut.putNextEntry(entry)
            var count = 0
            // count is the number of bytes actually read; writing only that many keeps a short
            // final read from adding stale buffer bytes.
            while (bi.read(data, 0, BUFFER).also { count = it } != -1) {
                zipOut.write(data, 0, count)
            }
            bi.close()
        }
        // Closing writes the zip central directory and flushes the underlying streams; without it
        // the archive is unreadable.
        zipOut.close()
    } catch (e: Exception) {
        e.printStackTrace()
        // A failed archive is not uploaded; the screen reports the upload as failed and closes.
        activity.runOnUiThread(ZipActivityRunnable(activity, 2))
        return
    }

    // The upload starts only after the archive is complete, and it runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        zipUploadCoroutine(activity, fileName)
    }
}

/**
 * [zipFiles] as the coroutine body that ZipStartCoroutine launches on the IO dispatcher.
 * completion is the continuation slot of the compiled coroutine form; callers pass null and it is
 * not used.
 */
class ZipFilesCoroutine(
    private val activity: ZipActivity,
    private val fileName: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        zipFiles(activity, fileName)
    }
}

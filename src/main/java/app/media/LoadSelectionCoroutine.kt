/*
 * The rows are gathered and matched against the selection on the calling thread, and only the swap
 * of the page's list and its redraw run on the main thread.
 */
package app.media

import android.provider.MediaStore
import android.text.format.Formatter
import android.util.Log
import app.transfer.FileModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The music list's load (ContactSelectionState.onViewCreated, run off the main thread): reads the
 * device's audio files, newest first, ticks those already picked on the screen (matched by path)
 * and shows them through LoadMusicListJob on the main thread. Nothing is read once the page is
 * no longer attached.
 */
fun LoadSelectionCoroutine(fragment: ContactSelectionState): suspend CoroutineScope.() -> Unit = {
    val context = fragment.context
    if (context != null) {
        // Rows go into a local list first. If the query throws midway, the rows read so far are
        // still shown. A null cursor leaves the list empty, which clears the page's list.
        val found = ArrayList<FileModel>()
        try {
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.SIZE
                ),
                null,
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                while (cursor.moveToNext()) {
                    // A row without a path is skipped because the path is the key for ticks. A
                    // missing name falls back to the last path segment, e.g. "/sdcard/Music/a.mp3"
                    // gives "a.mp3".
                    val path = cursor.getString(pathColumn) ?: continue
                    val name = cursor.getString(nameColumn) ?: path.substringAfterLast('/')
                    val size = Formatter.formatFileSize(context, cursor.getLong(sizeColumn))
                    found.add(FileModel(name, path, cursor.getString(mimeColumn), size))
                }
            }
        } catch (e: Exception) {
            Log.e("LoadSelectionCoroutine", "audio files: ${e.message}")
        }
        val selection = fragment.viewModel.selectedFiles
        // The picked paths are copied into a set under the selection's lock, so each row is
        // checked against a snapshot in constant time rather than by scanning the shared list.
        val picked = synchronized(selection) { selection.map { it.path }.toHashSet() }
        for (item in found) {
            item.selected = picked.contains(item.path)
        }
        // fragment.items is cleared and refilled only here on the main thread, right before
        // LoadMusicListJob shows it.
        withContext(Dispatchers.Main) {
            fragment.items.clear()
            fragment.items.addAll(found)
            LoadMusicListJob(fragment, null).invokeSuspend(Unit)
        }
    }
}

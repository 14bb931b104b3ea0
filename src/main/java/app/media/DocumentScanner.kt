/*
 * Collects document files from the device's external media store into the fragment's files list,
 * then publishes them. Scan clears the list and queries MediaStore once for each MIME type in its
 * fixed list. Each usable row becomes a FileModel, and once every type is done the fragment goes
 * to publishResults on the main dispatcher. The fragment's cursor field is shared state that each
 * pass replaces.
 */
package app.media

import android.provider.MediaStore
import android.util.Log
import app.async.ViewStyler
import app.transfer.FileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentScanner(private val fragment: DocumentFragment) {
    suspend fun scan() {
        // Cleared first so a repeated scan starts empty instead of appending duplicates; results
        // then build up across all MIME types.
        fragment.files.clear()
        val selectionArgs = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain",
            "application/pdf"
        )


        // Each document MIME type is queried separately.
        for (i in selectionArgs.indices) {


            // The selection text is built from the clause pieces around only the current MIME
            // type, so each query returns one type and the list ends up grouped by type in this
            // array's order, sorted by sortOrder within each group.
            val selection = ViewStyler.concat(
                "mime_type IN ('",
                selectionArgs[i],
                "')"
            )

            fragment.context?.let { context ->
                fragment.cursor = context.contentResolver?.query(
                    MediaStore.Files.getContentUri("external"),
                    fragment.projection,
                    selection,
                    null,
                    fragment.sortOrder
                )!!
            }
            // use closes the cursor after this pass; if context was null the field still holds the
            // earlier, closed cursor, which the isClosed check skips.
            fragment.cursor?.takeIf { !it.isClosed }?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)
                val dateColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)

                val mimeTypeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)


                if (dataColumn != -1 && sizeColumn != -1 && titleColumn != -1 && dateColumn != -1 && mimeTypeColumn != -1) {
                    while (cursor.moveToNext()) {
                        // Rows lacking a title or size are left out.
                        if (cursor.getString(titleColumn) != null && cursor.getString(sizeColumn) != null) {
                            val path = cursor.getString(dataColumn)
                            Log.d("ImagePath", " = $path")
                            Log.d("ImagePath", " = ${cursor.getString(titleColumn)}")
                            Log.d("ImagePath", " = ${cursor.getString(mimeTypeColumn)}")

                            val bucket = cursor.getString(dataColumn)

                            Log.d(
                                "ImagePath",
                                "bucket = ${bucket.replace("/${cursor.getString(titleColumn)}", "")}"
                            )


                            // The name is the text after the last slash, so
                            // /storage/emulated/0/Download/report.pdf gives report.pdf; with no
                            // slash lastIndexOf returns -1 and the whole path is kept.
                            val rawPath = path!!.substring(path.lastIndexOf("/") + 1)

                            val file = FileModel(
                                name = rawPath,
                                path = path,
                                mimeType = cursor.getString(mimeTypeColumn),
                                size = cursor.getString(sizeColumn)
                            )

                            fragment.files.add(file)
                        }


                    }
                }

            }


        }
        // publishResults runs on the main thread once, after every type has been read.
        withContext(Dispatchers.Main) {
            publishResults(fragment)
        }

    }

}

package com.example.smartswitchaws

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the device holds, for the selection and clone tests: real files on the shadow external
 * storage, listed by a media store and a contacts provider registered under Android's own
 * authorities, and apps in the shadow package list.
 */
object DeviceContent {

    /** Rows by table: "images", "video", "audio", "file" (MediaStore) and "phones" (contacts). */
    val rows = HashMap<String, MutableList<Map<String, Any?>>>()

    /** Registers the providers and empties them. */
    fun install() {
        rows.clear()
        Robolectric.setupContentProvider(Store::class.java, "media")
        Robolectric.setupContentProvider(Store::class.java, ContactsContract.AUTHORITY)
    }

    /** A file of [bytes] bytes under the external storage's [folder], listed in MediaStore's [table]. */
    fun addMedia(table: String, folder: String, name: String, bytes: Int, mime: String): File {
        val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
        val file = File(dir, name).apply { writeBytes(ByteArray(bytes) { it.toByte() }) }
        val id = (rows.values.sumOf { it.size } + 1).toLong()
        rows.getOrPut(table) { ArrayList() }.add(mapOf(
            "_id" to id, "_data" to file.path, "_display_name" to name, "title" to name.substringBeforeLast('.'),
            "_size" to bytes.toLong(), "mime_type" to mime, "bucket_id" to folder.hashCode().toLong(),
            "bucket_display_name" to folder, "date_modified" to id, "date_added" to id, "duration" to 1000L,
            "is_music" to 1, "album_id" to 1L, "artist" to "Artist", "album" to "Album", "media_type" to 0
        ))
        return file
    }

    /** A contact with a phone number. */
    fun addContact(name: String, number: String) {
        val id = (rows["phones"]?.size ?: 0) + 1L
        rows.getOrPut("phones") { ArrayList() }.add(mapOf(
            "_id" to id, "contact_id" to id, "display_name" to name, "data1" to number, "number" to number,
            "photo_uri" to null, "photo_thumb_uri" to null, "lookup" to "k$id", "data2" to 2, "raw_contact_id" to id
        ))
    }

    /** An installed (not system) app whose APK is a real file of [bytes] bytes. */
    fun addApp(packageName: String, label: String, bytes: Int) {
        val apk = File(RuntimeEnvironment.getApplication().cacheDir, "$packageName.apk")
        apk.writeBytes(ByteArray(bytes))
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                sourceDir = apk.path
                publicSourceDir = apk.path
                nonLocalizedLabel = label
                name = label
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** Serves [rows]: the table is the media store's path segment or the contacts' phones. */
    class Store : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val table = if (uri.authority == ContactsContract.AUTHORITY) "phones" else uri.pathSegments.getOrNull(1) ?: ""
            var found: List<Map<String, Any?>> = rows[table].orEmpty()
            // The media store's "mime_type IN (?, ...)" and "mime_type = ?" selections.
            if (selection != null && selection.contains("mime_type") && args != null && args.isNotEmpty()) {
                found = found.filter { it["mime_type"] in args }
            }
            val columns = projection ?: found.firstOrNull()?.keys?.toTypedArray() ?: arrayOf("_id")
            val cursor = MatrixCursor(columns)
            for (row in found) cursor.addRow(columns.map { row[it] })
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}

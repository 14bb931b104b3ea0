/*
 * Restores contacts from a received zip. load clears the shared history list, unzips the file into
 * the app's folder under Downloads, and blocks until that unzip ends. It then reads the contacts
 * backup as one JSON string and deletes it. The JSON is parsed into AnimationState.contactList,
 * and each entry becomes a device contact with a display name and a mobile number.
 */
package app.listeners

import android.content.ContentProviderOperation
import android.os.Environment
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.util.Log
import app.backup.AnimationState
import app.backup.UnzipTask
import app.backup.contactsBackupFile
import app.models.HistoryEntry
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ContactsLoader(
    private val activity: ReceiveDataActivity,
    private val filePath: String
) {
    fun load() {
        // The history list is cleared before anything else, even when the zip is missing.
        HistoryEntry.entryList.clear()
        val zipFile = File(filePath)

        if (zipFile.exists()) {
            Log.e("TESTTAG", "File exists ${zipFile.absolutePath}")
            // For an app named "X" this gives "<Downloads>/X", the folder the zip is unpacked
            // into.
            val destinationDirectoryPath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}${File.separator}${activity.getString(R.string.app_name)}"
            if (!File(destinationDirectoryPath).exists()) {
                File(destinationDirectoryPath).mkdirs()
            }
            val destinationDirectory = File(destinationDirectoryPath)
            // Inside apply, activity alone names the task's own property, so the loader's activity
            // must be qualified with this@ContactsLoader.
            val unzipTask = UnzipTask().apply {
                this.zipFile = zipFile
                destinationDir = destinationDirectory
                activity = this@ContactsLoader.activity
            }
            // Waited for, so the contacts backup below is read once it is unzipped.
            unzipTask.execute().get()
        } else {
            // A missing zip is only logged; load still goes on to look for a backup file already
            // in the folder.
            Log.e("TESTTAG", "File NOT exists")
        }

        // The zip names the backup by the sender's path, so it unzips under that path in the folder above.
        val backupFile = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}${File.separator}${activity.getString(R.string.app_name)}", contactsBackupFile.path)
        if (backupFile.exists()) {
            try {
                // readLine drops line breaks, so the JSON is joined into one line. On an
                // IOException the literal text "null" marks the read as failed.
                val value = try {
                    val stringBuilder = StringBuilder()
                    val fis = FileInputStream(backupFile)
                    val isr = InputStreamReader(fis)
                    val bufferedReader = BufferedReader(isr)
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        stringBuilder.append(line)
                    }
                    stringBuilder.toString()
                } catch (e: IOException) {
                    "null"
                }
                // The backup is deleted whether or not the read worked, so a later load does not
                // restore it again.
                if (backupFile.exists()) {
                    backupFile.delete()
                }
                Log.e("TAG", "saveContacts: $value")
                // A file whose whole content is the text "null" is also skipped here.
                if (value != "null") {
                    activity.runOnUiThread(ReceiveStatusRunnable(activity, 0))
                    // The anonymous TypeToken subclass keeps the generic list type that erasure
                    // would otherwise lose.
                    var typeToken: Type = object : TypeToken<ArrayList<String?>?>() {}.type
                    AnimationState.contactList.clear()
                    // clear empties the old list, and the parsed list then replaces it as a new
                    // object.
                    AnimationState.contactList = Gson().fromJson<Any>(value, typeToken) as ArrayList<String>
                    Log.e("TAG", "saveContacts arraylist size: " + AnimationState.contactList.size)
                    // Each "name\nnumber" line becomes a raw contact with that name and number.
                    for (contact in AnimationState.contactList) {
                        // For "Ann\n5551234" the name is "Ann" and the number "5551234"; an entry
                        // with no newline becomes a name with an empty number.
                        val name = contact.substringBefore("\n")
                        // Each contact is its own batch, and the back reference to index 0 gives
                        // both data rows the raw contact id that the first insert creates. The
                        // null account type and name make it a local contact.
                        activity.contentResolver.applyBatch(ContactsContract.AUTHORITY, arrayListOf(
                            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build(),
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(StructuredName.DISPLAY_NAME, name).build(),
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                                .withValue(Phone.NUMBER, contact.substringAfter("\n", ""))
                                .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build()
                        ))
                    }
                }
            } catch (e: Exception) {
                // Any failure while restoring the contacts is logged
                Log.e("TAG", "saveContacts failed", e)
            }
        }
    }
}

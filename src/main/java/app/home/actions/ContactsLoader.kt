/*
 * Fills a MediaLoader with device media and then reads phone contacts for the fragment. Media
 * loading depends on the Android version: on Android 11 and later it needs all-files access, and
 * on older versions it uses AnimationState.hasStoragePermission. App loading runs whatever the
 * storage access. Contacts are read only while the fragment is still attached and both contacts
 * permissions are granted. All work runs inside the suspend function run, in the order written.
 */
package app.home.actions

import android.Manifest
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.provider.ContactsContract
import app.backup.AnimationState
import app.media2.MediaLoader
import com.example.smartswitchaws.fragments.HomeFragment
import androidx.core.content.ContextCompat

/**
 * Every context lookup goes through fragment.requireContext(), which throws if the fragment is not
 * attached to a host.
 */
class ContactsLoader(val fragment: HomeFragment) {

    suspend fun run() {
        val loadInBackground = MediaLoader(fragment.requireContext())
        // Android 11+ needs all-files access before the storage can be scanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                loadInBackground.loadImages()
                loadInBackground.loadVideos()
                loadInBackground.loadApps()
                loadInBackground.loadAudios()
                loadInBackground.loadDocuments()
            }
        } else {
            // Before Android 11 this branch loads images, videos, audios and documents but not
            // apps, because apps are loaded unconditionally afterwards.
            if (AnimationState.hasStoragePermission(
                    fragment.requireContext()
                )
            ) {
                loadInBackground.loadImages()
                loadInBackground.loadVideos()
                loadInBackground.loadAudios()
                loadInBackground.loadDocuments()
            }
        }
        loadInBackground.loadApps()
        // The loads above can take a while, so the fragment may have detached by now; checking
        // isAdded first keeps the requireContext calls below from throwing.
        if (fragment.isAdded) {
            val readPermissionCheck = ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.READ_CONTACTS
            )
            val writePermissionCheck = ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.WRITE_CONTACTS
            )

            // Read and write contacts permissions must both be granted; if either one is missing,
            // the contacts query is skipped.
            if (readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Asks the provider for only three columns per phone row: contact id, display name
                // and number.
                val projection = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                )

                // The resolver and the cursor are both nullable, so every step here uses safe
                // calls. A null selection returns every phone row, sorted by display name in
                // ascending order.
                val contentResolver: ContentResolver? = loadInBackground.context.contentResolver
                val phones: Cursor? = contentResolver?.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
                )
                phones?.let { cursor ->
                    try {
                        cursor.count
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}

package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import app.backup.AnimationState
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.StorageClickListener
import app.listeners.StorageEventLogger
import app.listeners.StorageResultConsumer
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.result.StorageUploadInputStreamResult
import com.example.smartswitchaws.databinding.ActivityMainTestBinding
import java.io.InputStream

/**
 * A test bench for the cloud storage: "upload" asks for storage access (StorageClickListener
 * kind 0), then lets the user pick a file and stores it in the cloud under its name
 * (StorageResultConsumer kind 1 confirms); "gallery" opens GalleryActivity (kind 1).
 */
class MainActivityTest : ActivityHost() {

    lateinit var binding: ActivityMainTestBinding

    /** The all-files access settings (Android 11+); coming back with access goes on to the upload. */
    val manageAllFilesPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                onStorageGranted(this)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 8))
        binding.uploadButton.setOnClickListener(StorageClickListener(this, 0))
        binding.galleryButton.setOnClickListener(StorageClickListener(this, 1))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == storageRequestCode) {
            if (grantResults.isNotEmpty() && grantResults.all { it == 0 }) {
                onStorageGranted(this)
            } else {
                AnimationState.onPermissionDenied(this)
            }
        }
    }

    @Deprecated("The file picker answers through the request code REQUEST_CODE.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && uri != null) {
            upload(uri)
        }
    }

    /** Stores the picked file in the cloud under its display name. */
    private fun upload(uri: Uri) {
        val key = displayName(uri)
        val stream: InputStream = try {
            contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        } ?: run {
            Toast.makeText(this, "The file could not be read", Toast.LENGTH_SHORT).show()
            return
        }
        // Amplify answers off the main thread; the stream is closed once it has been read.
        val onSuccess = Consumer<StorageUploadInputStreamResult> { result ->
            stream.close()
            runOnUiThread { StorageResultConsumer(this, 1).accept(result) }
        }
        val onFailure = Consumer<StorageException> { error ->
            stream.close()
            StorageEventLogger(3).accept(error)
            runOnUiThread { Toast.makeText(this, "Upload failed", Toast.LENGTH_SHORT).show() }
        }
        try {
            Amplify.Storage.uploadInputStream(key, stream, onSuccess, onFailure)
        } catch (e: Exception) {
            // Amplify's storage plugin is not set up in this build of the app.
            stream.close()
            Toast.makeText(this, "Cloud storage is not available", Toast.LENGTH_SHORT).show()
        }
    }

    /** The picked file's name, or the last part of its address when the provider gives none. */
    private fun displayName(uri: Uri): String {
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0)
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: ("upload" + System.currentTimeMillis())
    }

    companion object {
        /** Request code of the storage permission (below Android 11). */
        const val storageRequestCode = 100

        /** Request code of the file picker. */
        const val REQUEST_CODE = 101

        /** Storage access is there: lets the user pick the file to upload. */
        @Suppress("DEPRECATION")
        fun onStorageGranted(activity: MainActivityTest) {
            val picker = Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(Intent.createChooser(picker, "Choose a file to upload"), REQUEST_CODE)
        }
    }
}

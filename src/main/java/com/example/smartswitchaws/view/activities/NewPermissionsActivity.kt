/*
 * Asks the user for storage access and, once it is granted, moves on to the next screen chosen by
 * the "userFrom" intent extra. On Android 11 and later, requestAllFilesAccess opens the
 * all-files-access settings page through manageAllFilesPermissionLauncher. Below Android 11 it
 * requests the legacy read and write permissions with request code 100. Results come back through
 * onActivityResult or onRequestPermissionsResult, and each starts PhoneCloneActivity,
 * ActivitySelectConnection or DataSelectionActivity with a fade animation, then finishes. onCreate
 * has to assign the launcher and userFrom before the button can start a request.
 */
package com.example.smartswitchaws.view.activities

import databinding.PermissionsBinding

import androidx.core.view.ViewCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.backup.DialogColorShowListener
import app.backup.DismissClickListener
import app.backup.FinishClickListener
import app.listeners.DebouncedClickListener
import app.listeners.PermissionsCallback
import app.quabebex.lambdas.ViewClickHandler
import app.util.EventLogger

import androidx.core.content.ContextCompat

import kotlin.text.equals

import androidx.activity.result.ActivityResultLauncher

import androidx.core.app.ActivityOptionsCompat

import android.Manifest
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

import com.example.smartswitchaws.R

import androidx.activity.enableEdgeToEdge

import androidx.appcompat.app.AppCompatActivity

class NewPermissionsActivity : AppCompatActivity() {

    companion object {
        /**
         * Sent as the "category" extra on every route to DataSelectionActivity.
         */
        const val DEFAULT_CATEGORY = 0
    }

    /**
     * Lazy, so the layout is inflated on first access, which is setContentView in onCreate.
     */
    val binding: PermissionsBinding by lazy {
        PermissionsBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException, so
     * requestAllFilesAccess must not run earlier.
     */
    lateinit var manageAllFilesPermissionLauncher: ActivityResultLauncher<Intent>
    val handler: Handler = Handler()
    /**
     * getStringExtra gives null when the extra is absent, and Kotlin's String?.equals then returns
     * false for every route name, so null falls through to the DataSelectionActivity branches.
     */
    private var userFrom: String? = ""

    /**
     * Chooses the request by API level: a settings screen on Android 11 and later, a runtime
     * permission dialog below it.
     */
    fun requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Points at this app's own entry through the "package:" URI; if launching it
                // throws, the catch opens the general all-files-access screen with no package
                // data.
                val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data =
                    Uri.parse(String.format("package:%s", applicationContext.packageName))
                manageAllFilesPermissionLauncher.launch(intent)
            } catch (e: Exception) {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                manageAllFilesPermissionLauncher.launch(intent)
            }
        } else {
            //below android 11
            androidx.core.app.ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 100
            )
        }
    }

    /**
     * The all-files check runs first and returns early. Only when it fails are the legacy runtime
     * permissions checked as a second way through.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fade in and fade out, shared by every startActivity call below.
        val options =
            ActivityOptionsCompat.makeCustomAnimation(
                this,
                R.anim.fade_in,
                R.anim.fade_out
            )
        if (Environment.isExternalStorageManager()) {
            // The match is case-sensitive because ignoreCase is false; "PhoneClone" would go to
            // the default branch.
            if (userFrom.equals("phoneclone", false)) {
                startActivity(
                    Intent(this, PhoneCloneActivity::class.java),
                    options.toBundle()
                )
                finish()
            } else if (userFrom.equals("receiver", false)) {
                startActivity(
                    Intent(this, ActivitySelectConnection::class.java),
                    options.toBundle()
                )
                finish()
            } else {
                startActivity(
                    Intent(this, DataSelectionActivity::class.java)
                        .putExtra("category", DEFAULT_CATEGORY)
                        .putExtra("remote_transfer", false),
                    options.toBundle()
                )
                finish()
            }
            // finish() only schedules the close, so the event is still logged after the new screen
            // is started.
            EventLogger(this, 25).logEvent(
                "storage_permission_passed_v_89",
                "true  "
            )
            return
        }
        // In this branch only "phoneclone" has its own case; every other value, "receiver"
        // included, goes to DataSelectionActivity.
        val writePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            if (userFrom.equals("phoneclone", false)) {
                startActivity(
                    Intent(this, PhoneCloneActivity::class.java),
                    options.toBundle()
                )
                finish()
            } else {
                startActivity(
                    Intent(this, DataSelectionActivity::class.java)
                        .putExtra("category", DEFAULT_CATEGORY)
                        .putExtra("remote_transfer", false),
                    options.toBundle()
                )
                finish()
            }
            EventLogger(this, 25).logEvent(
                "storage_permission_passed_v_89",
                "true  "
            )
            return
        }
        // Reached only when neither check passes; the user stays on this screen and can press the
        // button again.
        EventLogger(this, 25).logEvent(
            "storage_permission_denied_v_89",
            "true  "
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Window insets for the edge-to-edge layout are handled by the listener object attached to
        // the root view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PermissionsCallback(this))
        EventLogger(this, 25).logEvent(
            "PermissionScreen_launched_v_89",
            "true"
        )
        // Read before any request can be made, so every result handler sees the caller's route.
        userFrom = intent.getStringExtra("userFrom")
        Log.e("TESTTAG", "userFrom: $userFrom")

        // Registration has to happen while the activity is being created, before it is started,
        // which is why it sits in onCreate and not in the click handler.
        manageAllFilesPermissionLauncher =
            registerForActivityResult(StartActivityForResult(), PermissionsCallback(this))
        // Both branches make the same call; the version split happens inside
        // requestAllFilesAccess.
        binding.allFilesButton.setOnClickListener(DebouncedClickListener({
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestAllFilesAccess()
            } else {
                requestAllFilesAccess()
                //below android 11
            }

        }, 2))

        binding.backButton.setOnClickListener(ViewClickHandler(this, 7))

    }

    public override fun onPause() {
        Log.e("TESTTAG", "onPause: NewPermissionScreen")
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 matches the request code passed to requestPermissions below Android 11.
        if (requestCode == 100) {
            val options =
                ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the order of
            // the requested array. An empty array, which happens when the request is interrupted,
            // counts as a denial.
            if (grantResults.isEmpty().not() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventLogger(this, 25).logEvent(
                    "storage_permission_passed_v_89",
                    "true  "
                )
                if (userFrom.equals("phoneclone", false)) {
                    startActivity(
                        Intent(this, PhoneCloneActivity::class.java),
                        options.toBundle()
                    )
                    finish()
                } else if (userFrom.equals("receiver", false)) {
                    startActivity(
                        Intent(this, ActivitySelectConnection::class.java),
                        options.toBundle()
                    )
                    finish()
                } else {
                    startActivity(
                        Intent(this, DataSelectionActivity::class.java)
                            .putExtra("category", DEFAULT_CATEGORY)
                            .putExtra("remote_transfer", false),
                        options.toBundle()
                    )
                    finish()
                }

            } else {
                // On denial a dialog offers a dismiss button and a settings button, each wired to
                // its own listener.
                val builder = MaterialAlertDialogBuilder(this)
                // title and message of the dialog
                builder.setTitle("Storage Permission Denied")
                builder.setMessage("Permission Requires to Proceed with app")
                builder.setNegativeButton(
                    getString(R.string.dismiss),
                    DismissClickListener(1)
                )
                builder.setPositiveButton(
                    getString(R.string.setting),
                    FinishClickListener(this, 1)
                )
                val alertDialog = builder.create()
                // The show listener is set before show() so it is in place when the dialog first
                // appears.
                alertDialog.setOnShowListener(
                    DialogColorShowListener(
                        alertDialog,
                        this,
                        1
                    )
                )
                alertDialog.show()
            }
        }
    }

    override fun onResume() {
        Log.e("TESTTAG", "onResume: NewPermissionScreen")
        super.onResume()
    }
}

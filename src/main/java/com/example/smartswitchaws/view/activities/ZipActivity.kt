/*
 * Runs a screen that starts an upload once the app can read storage, and shows the upload's key as
 * text and as a QR code. onCreate takes the current time in milliseconds as the key. It then
 * checks storage access: all-files access from Android R on, and the AnimationState permission
 * check below R. With access it starts the upload at once; without it, it shows the permission
 * layout. onResume, onRequestPermissionsResult and onActivityResult check access again and start
 * the upload if uploadStarted is still false. The connectivity receiver is registered in onResume
 * and unregistered in onPause, and back presses ask before leaving while the progress layout is
 * visible.
 */
package com.example.smartswitchaws.view.activities

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import ads.BannerAdManager
import app.util.QrGenerator
import app.util.EventLogger
import androidx.core.view.ViewCompat
import app.billing.BillingCallbacks
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.ConnectivityReceiver
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.SwitchObserver
import app.listeners.ZipActivityClickListener
import app.listeners.ZipStartCoroutine
import app.databinding.ActivityZipBinding
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.example.smartswitchaws.app.App
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sets up its views, listeners and QR image in onCreate, and keeps upload state in the fields
 * below.
 */
class ZipActivity : ActivityHost() {
    lateinit var binding: ActivityZipBinding
    /**
     * The last dialog built by showExitDialog. It stays null until the user first presses back
     * during an upload.
     */
    var exitDialog: Dialog? = null
    /**
     * Set once in onCreate from System.currentTimeMillis(), so it holds only digits. Every
     * startUploading call in this class passes this same value.
     */
    var startTime: String? = null
    /**
     * Copied from startTime in onCreate, so keyText and the QR code show the time-based key before
     * any upload result arrives.
     */
    var uploadedKey: String = ""
    /**
     * Guards the upload: each later path checks this flag before calling startUploading and sets
     * it right after, so one instance starts the upload at most once.
     */
    var uploadStarted = false
    /**
     * Registered in onCreate and never launched here. The launch happens outside this class.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Bundle key written in onSaveInstanceState and read only for the restore log.
     */
    val adLoadedKey = "ad_loaded_key"

    /**
     * The dialog that may be over the upload (the exit question); the upload's success handler
     * closes it, unless the screen is already finishing.
     */
    val loadingDialog: Dialog?
        get() = exitDialog

    /** The key the finished upload reported: the key the screen shows, copies and shares. */
    var uploadResult: String
        get() = uploadedKey
        set(value) {
            // Writes straight to uploadedKey, so the getter and the field always agree.
            uploadedKey = value
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always stores false, so the restore log prints false whether or not an ad loaded.
        outState.putBoolean(adLoadedKey, false)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.e(
            "TESTTAG",
            "onRestoreInstanceState: " + "${savedInstanceState.getBoolean(adLoadedKey, false)}"
        )
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZipBinding.inflate(layoutInflater)

        enableEdgeToEdge()

        setContentView(binding.root)


        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 19))

        ConnectivityReceiver.connectivityState.observe(this, SwitchObserver(this, 3))

        // For example, a clock reading of 123456 ms gives the key "123456".
        startTime = System.currentTimeMillis().toString()
        uploadedKey = startTime!!
        Log.e("ContentValues", "TESTTAG1: $startTime")

        // System bar colours
        try {
            // Failures are swallowed so that a colour error cannot stop the rest of onCreate.
            AnimationState.applySystemBarColors(this, 2131099685, 2131099685, true)
        } catch (e: Exception) {
        }


        // Registered during onCreate because AndroidX only allows result launchers to be
        // registered before the activity reaches STARTED.
        activityResultLauncher = registerForActivityResult(StartActivityForResult(), BillingCallbacks(25))

        // From R on, access means all-files access (Environment.isExternalStorageManager). Below
        // R, AnimationState.hasStoragePermission decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                binding.uploadingLayout.visibility = View.VISIBLE
                binding.permissionLayout.visibility = View.GONE
                showNativeAd()
                // The last argument is a tag used only for logging: "1" here, "2" below R, "3"
                // from onResume, "4" from a permission result and "5" from an activity result.
                startUploading(startTime!!, "1")
                uploadStarted = true
            } else {
                binding.uploadingLayout.visibility = View.GONE
                binding.permissionLayout.visibility = View.VISIBLE
            }
        } else {

            if (AnimationState.hasStoragePermission(this)) {
                binding.uploadingLayout.visibility = View.VISIBLE
                binding.permissionLayout.visibility = View.GONE
                showNativeAd()
                startUploading(startTime!!, "2")
                uploadStarted = true
            } else {
                binding.uploadingLayout.visibility = View.GONE
                binding.permissionLayout.visibility = View.VISIBLE
            }
        }



        binding.allowButton.setOnClickListener(ZipActivityClickListener(this, 3))
        EventLogger(this, 25).logEvent(AnalyticsKeys.ZIP_SCREEN_SHOWN, "true")

        binding.statusText.text = getString(2132017276)

        binding.backButton.setOnClickListener(ZipActivityClickListener(this, 4))

        binding.shareButton.setOnClickListener(ZipActivityClickListener(this, 5))

        // At this point uploadedKey still equals startTime, so the first key shown is the
        // time-based one.
        binding.keyText.text = uploadedKey
        binding.keyText.setTextColor(Color.BLACK)
        Log.e("TESTTAG", "uploadedKey: $uploadedKey")

        binding.keyText.setOnClickListener(ZipActivityClickListener(this, 6))




        binding.copyButton.setOnClickListener(ZipActivityClickListener(this, 7))

        binding.scanButton.setOnClickListener(ZipActivityClickListener(this, 8))

        var bitmap: Bitmap? = null

        // Render the transfer key as a QR code
        try {
            // The generator is shared through a static instance, so its size is fixed by the
            // screen that first creates it. For example, a 2400×1080 display gives height 2400/2.4
            // = 1000 and width 1080/1.3 ≈ 830 after toInt truncation.
            if (QrGenerator.instance == null) {
                val generator = QrGenerator()
                generator.color = Color.BLACK
                generator.height = (resources.displayMetrics.heightPixels / 2.4).toInt()
                generator.width = (resources.displayMetrics.widthPixels / 1.3).toInt()
                QrGenerator.instance = generator
            }
            // Content is set again on every onCreate, so the shared generator always encodes this
            // screen's key. ZXing level Q recovers about a quarter of damaged codewords, and
            // margin 4 sets the quiet-zone width.
            QrGenerator.instance?.let { myQR ->
                myQR.content = uploadedKey
                myQR.errorCorrection = ErrorCorrectionLevel.Q
                myQR.margin = 4
                bitmap = myQR.generate()
            }

            // If generate returns null or throws, qrImage keeps its layout image and onCreate
            // carries on.
            bitmap?.let {
                binding.qrImage.setImageBitmap(it)
            }
        } catch (e: Exception) {
        }




        binding.doneButton.setOnClickListener(ZipActivityClickListener(this, 2))
    }


    /**
     * Without storage access no upload can be running, so back leaves at once. With access, back
     * only asks for confirmation while progressLayout is visible.
     */
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                super.onBackPressed()
                return
            }
            if (binding.progressLayout.isVisible) {
                showExitDialog()
            } else {
                super.onBackPressed()
            }
        } else {
            if (!AnimationState.hasStoragePermission(this)) {
                super.onBackPressed()
                return
            }
            if (binding.progressLayout.isVisible) {
                showExitDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two listener-bound buttons (tags 0 and 1) can
     * close it. Storing it in exitDialog lets loadingDialog expose it to the upload's success
     * handler.
     */
    fun showExitDialog() {
        val dialog = Dialog(this, android.R.style.Theme_Dialog)
        exitDialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(2131558485)

        val txtExit: TextView = dialog.findViewById(2131362010)
        val txtCancel: TextView = dialog.findViewById(2131362035)
        val txtSubHeading = dialog.findViewById<TextView?>(2131363378)
        val heading = dialog.findViewById<TextView?>(2131363477)
        val image = dialog.findViewById<ImageView?>(2131362428)


        image?.setImageResource(2131231059)
        txtSubHeading?.text = getString(2132017270)
        heading?.text = getString(2132017271)

        txtExit.setOnClickListener(ZipActivityClickListener(this, 0))

        txtCancel.setOnClickListener(ZipActivityClickListener(this, 1))

        dialog.show()
        // The window is read after show(), and the background and layout are set on it then.
        val window = dialog.window!!
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Hides the ad container while the dialog is up. No shown code makes the container visible
        // again.
        if (dialog.isShowing) {
            binding.adContainer.setVisibility(View.GONE)
        }
    }


    override fun onPause() {
        // Undoes the ConnectivityReceiver.register call in onResume, so the receiver is registered
        // only while the activity is resumed.
        unregisterReceiver(ConnectivityReceiver)
        super.onPause()
    }

    override fun onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // Covers the user returning from the settings screen after granting access. The
                // uploadStarted check stops a second upload when onResume runs after onCreate has
                // already started one.
                if (!uploadStarted) {
                    startUploading(startTime!!, "3")
                    uploadStarted = true
                    showNativeAd()
                    binding.uploadingLayout.visibility = View.VISIBLE
                    binding.permissionLayout.visibility = View.GONE
                }
            } else {
                binding.uploadingLayout.visibility = View.GONE
                binding.permissionLayout.visibility = View.VISIBLE
            }
        } else {
            if (AnimationState.hasStoragePermission(this)) {
                if (!uploadStarted) {
                    startUploading(startTime!!, "3")
                    uploadStarted = true
                    showNativeAd()
                    binding.uploadingLayout.visibility = View.VISIBLE
                    binding.permissionLayout.visibility = View.GONE
                }
            } else {
                binding.uploadingLayout.visibility = View.GONE
                binding.permissionLayout.visibility = View.VISIBLE
            }
        }



        // The premium flag is checked first; the reward flag is read only for non-premium users.
        // Either flag hides the ad container that showNativeAd may have filled.
        if (getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean(
                "is_premium",
                false
            )
        ) {
            binding.adContainer.visibility = View.GONE
        } else {
            var b =
                getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_reward", false)
            if (b) {
                binding.adContainer.visibility = View.GONE
            }
        }
        // Registered after the ad checks and before super.onResume, and paired with the unregister
        // call in onPause.
        ConnectivityReceiver.register(this)

        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 100 is handled. An empty or denied result shows the permission
            // layout again and asks once more through AnimationState.
            100 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventLogger(this, 25).logEvent(AnalyticsKeys.STORAGE_PERMISSION_GRANTED, "true  ")
                    Log.e(
                        "TESTTAG",
                        "onRequestPermissionsResult uploading called: "
                    )
                    if (!uploadStarted) {
                        startUploading(startTime!!, "4")
                        uploadStarted = true
                        showNativeAd()
                        binding.uploadingLayout.visibility = View.VISIBLE
                        binding.permissionLayout.visibility = View.GONE
                    }
                } else {
                    binding.uploadingLayout.visibility = View.GONE
                    binding.permissionLayout.visibility = View.VISIBLE
                    AnimationState.requestStoragePermission(this)
                }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores requestCode, resultCode and data, and simply checks all-files access again after
        // any returned activity result.
        if (Environment.isExternalStorageManager()) {
            EventLogger(this, 25).logEvent(AnalyticsKeys.STORAGE_PERMISSION_GRANTED, "true  ")
            Log.e(
                "TESTTAG",
                "onActivityResult uploading called: "
            )
            if (!uploadStarted) {
                startUploading(startTime!!, "5")
                uploadStarted = true
                showNativeAd()
                binding.uploadingLayout.visibility = View.VISIBLE
                binding.permissionLayout.visibility = View.GONE
            }
        } else {
            binding.uploadingLayout.visibility = View.GONE
            binding.permissionLayout.visibility = View.VISIBLE
        }
    }


    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop, so these callbacks are registered only while
        // the activity is visible.
        AnimationState.registerCallbacks(this)
    }

    override fun onStop() {
        super.onStop()
        AnimationState.unregisterCallbacks(this)
    }


    fun showNativeAd() {
        // Ads load only when both App flags are true and a network is available. Otherwise the
        // container is hidden rather than left empty.
        if (App.adsEnabled && App.nativeAdsEnabled) {

            Log.e(
                "TESTTAG",
                "uploading showNative called`: "
            )
            if (AnimationState.isNetworkAvailable(this)) {
                BannerAdManager.loadMediumBanner(this, binding.adContainer)
            } else {
                // Hide ad container
                binding.adContainer.visibility = View.GONE
            }
        } else {
            binding.adContainer.visibility = View.GONE
        }
    }


    // caller marks which code path started the upload
    fun startUploading(startTime: String, caller: String) {
        Log.e("TESTTAG", "startUploading called value: $caller")
        // Launches ZipStartCoroutine in a new CoroutineScope on Dispatchers.IO, passing this
        // activity and startTime. The caller tag appears only in the log line above.
        CoroutineScope(Dispatchers.IO).launch(block = ZipStartCoroutine(this, startTime, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}

/*
 * Runs the receiving screen. It reads a key from the launching intent, shows it, and switches
 * between a permission layout and a receiving layout depending on storage access. On Android R and
 * later that access is all-files access; below that it is AnimationState.hasStoragePermission.
 * When access is present in onCreate or granted in onRequestPermissionsResult, the screen loads
 * the native ad and starts the download coroutine. onResume repeats the access check after the
 * user returns from settings, registers the connectivity receiver that onPause unregisters, and
 * hides the ad for premium or reward users.
 */
package com.example.smartswitchaws.view.activities

import ads.BannerAdManager
import app.util.EventLogger
import databinding.ActivityReceiveDataBinding
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.ConnectivityReceiver
import app.listeners.ActivityHost
import app.listeners.DialogRunnable
import app.listeners.ManageStorageCallback
import app.listeners.ReceiveDataCallback
import app.listeners.ReceiveDataClickListener
import app.listeners.ReceiveDataCoroutine
import app.home.actions.FunctionObserver
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReceiveDataActivity : ActivityHost() {

    /**
     * Last known result of the storage check. onResume swaps to the receiving layout only when
     * access is now held and this is still false.
     */
    var permissionGranted = false
    lateinit var binding: ActivityReceiveDataBinding

    /**
     * Most recent exit dialog from showDialog. It is replaced on every call and dismissed in
     * onResume if still showing.
     */
    @JvmField
    var dialog: Dialog? = null

    /**
     * Set in onCreate, before the activity starts, as registerForActivityResult requires. Reading
     * it earlier throws because it is lateinit.
     */
    lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * Falls back to the text "null" when the intent has no "key" entry. txtKey is then non-empty,
     * so startDownloading still launches.
     */
    var key: String = "null"


    /**
     * If all-files access is now held, this loads the ad and logs the grant; otherwise it shows
     * the permission layout again. It does not change permissionGranted or start the download.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Environment.isExternalStorageManager()) {
            loadNativeAd()
            EventLogger(this@ReceiveDataActivity, 25).logEvent(AnalyticsKeys.STORAGE_PERMISSION_GRANTED, "true  ")
        } else {
            binding.layoutReceiving.visibility = View.GONE
            binding.layoutPermission.visibility = View.VISIBLE
        }
    }


    /**
     * super is never called, so Back never closes the screen by default. With storage access and
     * the success layout hidden, it asks through showDialog. With the success layout visible, the
     * press does nothing. Without access, the screen finishes at once.
     */
    override fun onBackPressed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (binding.layoutSuccess.visibility != View.VISIBLE) {
                    showDialog()
                }
            } else {
                finish()
            }
        } else {
            if (!AnimationState.hasStoragePermission(this)) {
             finish()
            }else{
                if (binding.layoutSuccess.visibility != View.VISIBLE) {
                    showDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_receive_data)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ManageStorageCallback(this))
        // Failures while colouring the system bars are swallowed so the screen still opens.
        try {
            AnimationState.setSystemBarColors(this,
                R.color.shareToINSAnimColor, R.color.shareToINSAnimColor, true)
        } catch (_: Exception) {
        }
        // Observed with this activity as owner, so connection changes reach the callback only
        // while the screen is started, and observation ends on destroy.
        ConnectivityReceiver.connectionLiveData.observe(this, FunctionObserver(ReceiveDataCallback(this, 0), 2))
        // Throws if the activity was launched without any extras. A missing "key" alone only keeps
        // the default.
        val extras = intent.extras!!
        key = extras.getString("key", key)
        binding.txtKey.text = key
        Log.e("TAG", "onCreate: key $key")
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ManageStorageCallback(this)
        )
        // With access, the screen shows the receiving layout, loads the ad and downloads at once.
        // Without it, the screen shows the permission layout and waits for a grant through
        // onRequestPermissionsResult or onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                binding.layoutReceiving.visibility = View.VISIBLE
                binding.layoutPermission.visibility = View.GONE
                permissionGranted = true
                loadNativeAd()
                startDownloading()
            } else {
                permissionGranted = false
                binding.layoutReceiving.visibility = View.GONE
                binding.layoutPermission.visibility = View.VISIBLE
            }
        } else {
            if (AnimationState.hasStoragePermission(this)) {
                binding.layoutReceiving.visibility = View.VISIBLE
                binding.layoutPermission.visibility = View.GONE
                permissionGranted = true
                loadNativeAd()
                startDownloading()
            } else {
                permissionGranted = false
                binding.layoutReceiving.visibility = View.GONE
                binding.layoutPermission.visibility = View.VISIBLE
            }
        }
        // Each button gets its own ReceiveDataClickListener, told apart only by the number. The
        // exit dialog's buttons use 0 and 1.
        binding.btnBack.setOnClickListener(
            ReceiveDataClickListener(
                this, 2
            )
        )
        EventLogger(this@ReceiveDataActivity, 25).logEvent(AnalyticsKeys.RECEIVE_DATA_SCREEN, "true")
        binding.btnAllowPermission.setOnClickListener(
            ReceiveDataClickListener(
                this, 3
            )
        )

        binding.btnRetry.setOnClickListener(
            ReceiveDataClickListener(
                this, 4
            )
        )

        binding.btnHome.setOnClickListener(
            ReceiveDataClickListener(
                this, 5
            )
        )

        binding.btnDone.setOnClickListener(
            ReceiveDataClickListener(
                this, 6
            )
        )

        binding.btnClose.setOnClickListener(
            ReceiveDataClickListener(
                this, 7
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // Only request 100 is handled, and only the first result is read. An empty result array
        // counts as denial and goes to the else branch.
        if (requestCode == 100) {
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadNativeAd()
                EventLogger(this@ReceiveDataActivity, 25).logEvent(AnalyticsKeys.STORAGE_PERMISSION_GRANTED, "true  ")
                binding.layoutReceiving.visibility = View.VISIBLE
                binding.layoutPermission.visibility = View.GONE
                permissionGranted = true
                Log.e("TAG", "onRequestPermissionsResult: called")
                startDownloading()
            } else {
                permissionGranted = false
                binding.layoutReceiving.visibility = View.GONE
                binding.layoutPermission.visibility = View.VISIBLE
                AnimationState.onPermissionDenied(this)
            }
        }
    }

    override fun onResume() {
        // Checked on every resume so a change made in system settings takes effect. A new grant
        // swaps to the receiving layout once, while a loss always shows the permission layout.
        // Neither path starts the download here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (!permissionGranted) {
                    binding.layoutReceiving.visibility = View.VISIBLE
                    binding.layoutPermission.visibility = View.GONE
                    permissionGranted = true
                    Log.e("TAG", "onResume: called with permission")
                }
            } else {
                Log.e("TAG", "onResume: called without permission")
                binding.layoutReceiving.visibility = View.GONE
                binding.layoutPermission.visibility = View.VISIBLE
                permissionGranted = false
            }
        } else {
            if (AnimationState.hasStoragePermission(this)) {
                if (!permissionGranted) {
                    binding.layoutReceiving.visibility = View.VISIBLE
                    binding.layoutPermission.visibility = View.GONE
                    permissionGranted = true
                }
            } else {
                binding.layoutReceiving.visibility = View.GONE
                binding.layoutPermission.visibility = View.VISIBLE
                permissionGranted = false
            }
        }
        // Registered here and unregistered in onPause, so the receiver is active only between
        // those two calls.
        ConnectivityReceiver.register(this)
        super.onResume()
        // A dialog left open across a pause is dismissed on return.
        if (dialog?.isShowing == true && !isFinishing && !isDestroyed) {
            dialog?.dismiss()
        }

        // Either flag in my_prefs hides the ad layout, even if loadNativeAd already filled it.
        // Both flags default to false.
        if (getSharedPreferences("my_prefs", MODE_PRIVATE)
                .getBoolean("is_premium", false)
            || getSharedPreferences(
                "my_prefs",
                MODE_PRIVATE
            ).getBoolean("is_reward", false)
        ) {
            binding.layoutNative.visibility = View.GONE
        }

    }

    override fun onStart() {
        super.onStart()
        // Paired with onActivityStopped in onStop so AnimationState is told of each start and
        // stop.
        AnimationState.onActivityStarted(this)
    }

    override fun onStop() {
        super.onStop()
        AnimationState.onActivityStopped(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(ConnectivityReceiver)
    }

    @SuppressLint("SetTextI18n")
    fun showDialog() {
        // A new non-cancellable dialog is built on every call. It closes only through its two
        // buttons or the dismiss in onResume.
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        this.dialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_warning_dialog)

        // Initialize views
        val textViewYes: TextView = dialog.findViewById(R.id.yes)
        val textViewNo: TextView = dialog.findViewById(R.id.no)
        val title = dialog.findViewById<TextView>(R.id.title)
        val description = dialog.findViewById<TextView>(R.id.description)
        val image = dialog.findViewById<ImageView>(R.id.image)

        image?.setImageResource(R.drawable.ic_warning_svg)
        title?.text = getString(R.string.exit_heading)
        description?.text = getString(R.string.exit_des)
        textViewYes.setOnClickListener(
            ReceiveDataClickListener(this, 0)
        )
        textViewNo.setOnClickListener(
            ReceiveDataClickListener(this, 1)
        )
        // Showing is handed to DialogRunnable through runOnUiThread, and it is skipped once the
        // activity is finishing or destroyed. The ad layout is hidden only if the dialog already
        // reports showing right after that call.
        val shownDialog = this.dialog
        if (shownDialog != null) {
            if (!shownDialog.isShowing && !isFinishing && !isDestroyed) {
                runOnUiThread(DialogRunnable(shownDialog, 1))
            }
            if (shownDialog.isShowing) {
                binding.layoutNative.visibility = View.GONE

            }
        }
        val window = dialog.window!!
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun loadNativeAd() {
        // The native ad shows only when ads are enabled, native ads are enabled and a network is
        // available. If any of these is false, the ad layout is hidden instead.
        if (App.adsEnabled && App.nativeAdEnabled && AnimationState.isNetworkAvailable(this)) {

            BannerAdManager.showNativeAd(this, binding.layoutNative)
        } else {
            binding.layoutNative.visibility = View.GONE
        }

    }

    @SuppressLint("SetTextI18n")
    fun startDownloading() {
        Log.e("TAG", "startDownloading:1 ")
        // Reads the key from txtKey rather than from the field. An empty key launches nothing.
        if (binding.txtKey.text.toString().isNotEmpty()) {
            // Holds the data received by the download coroutine
            val receivedData = Ref.ObjectRef<Any?>()
            // The scope is created here and not stored, so it is not tied to the activity
            // lifecycle and nothing in this class cancels the job. ReceiveDataCoroutine runs on
            // the IO dispatcher with a fresh BooleanRef.
            CoroutineScope(Dispatchers.IO).launch {
                Log.e("TAG", "startDownloading: element2 " + receivedData.element)
                // Checks the connection, then signs in and downloads the zip under the key.
                ReceiveDataCoroutine(this@ReceiveDataActivity, Ref.BooleanRef()).run()
            }

        }
    }

    companion object {
        const val DEFAULT_KEY_CODE = 0
    }

}

package app.backup

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import com.example.smartswitchaws.app.App
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Process-wide state and helpers shared by the screens: the premium state, the app open ad, the
 * files the user picked for a transfer (by category and as one selection), and the storage,
 * network, toast and system-bar helpers. The same object is imported as AppUtils, AppData,
 * UiUtils and BackupPathUntils.
 */
object AnimationState {

    /** The app open ad that has been loaded and not shown yet; null when none is ready. */
    @JvmField
    var appOpenAd: AppOpenAd? = null

    /** True while an interstitial or app open ad covers the screen. */
    @JvmField
    var isShowingFullScreenAd: Boolean = false

    /**
     * True for a premium or reward user. Filled from "my_prefs" at start and set to true when a
     * purchase completes.
     */
    @JvmField
    val premiumState = MutableLiveData<Boolean>()

    /** The premium state as the billing code posts it after a purchase. */
    @JvmField
    val premium: MutableLiveData<Boolean> = premiumState

    /** The premium state as the home screen reads it: false means the user has not bought. */
    @JvmField
    val isPurchased: MutableLiveData<Boolean> = premiumState

    /** The premium state as the ad code reads it: true means no ads are shown. */
    @JvmField
    val adsDisabled: MutableLiveData<Boolean> = premiumState

    /** The premium state as the premium dialog reads it. */
    @JvmField
    val state: MutableLiveData<Boolean> = premiumState

    /** Set to true each time a purchase completes; [animationType] tells which plan. */
    @JvmField
    val liveState = MutableLiveData<Boolean>()

    /** True while files are handed to a transfer session; false once the session is reset. */
    @JvmField
    val sharedState = MutableLiveData<Boolean>()

    /** Set to true when a screen sends the user back home and the home lists must reload. */
    @JvmField
    val refreshHome = MutableLiveData<Boolean>()

    /** Set to true when a received transfer has finished and the user leaves the result screen. */
    @JvmField
    val transferFinished = MutableLiveData<Boolean>()

    /** Set to true when the home screen asks for its banner ad. */
    @JvmField
    val bannerEvent = MutableLiveData<Boolean>()

    /** Number of files the media scan found, posted after each category is loaded. */
    @JvmField
    val filesLiveData = MutableLiveData<Int>()

    /** Whether the premium dialog was dismissed by one of its buttons. */
    @JvmField
    val dialogDismissed = DismissalFlag()

    /** Plan of the current subscription: 0 monthly, 1 six months, 2 yearly, -1 none. */
    @JvmField
    var planIndex: Int = -1

    /** Purchase token of the current subscription, used to upgrade it; empty when none. */
    @JvmField
    var purchaseToken: String = ""

    /** Token of the purchase the billing client reported last. */
    @JvmField
    var lastToken: String = ""

    /** Which plan the last purchase was, for the thank-you animation: 0, 1 or 2. */
    @JvmField
    var animationType: Int = 0

    /**
     * Country codes of the EEA, the United Kingdom and Switzerland, where the consent form
     * applies.
     */
    @JvmField
    val regionCountryCodes: Set<String> = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
        "GB", "CH"
    )

    /** The local-only hotspot this device opened; closed before a new one is requested. */
    @JvmField
    var hotspotReservation: android.net.wifi.WifiManager.LocalOnlyHotspotReservation? = null

    /** The files picked for the current transfer; the zip screen packs exactly these. */
    @JvmField
    val selectedFiles = ArrayList<File>()

    /** The current selection as the zip step reads it. */
    @JvmField
    val files: ArrayList<File> = selectedFiles

    /** The current selection as the cloud upload fills it. */
    @JvmField
    val cloudSelection: ArrayList<File> = selectedFiles

    /** Contacts restored from a received backup, one entry per contact. */
    @JvmField
    var contactList = ArrayList<String>()

    /** Images found on the device. */
    @JvmField
    val allFiles = ArrayList<File>()

    /** The images list as the send screen checks it. */
    @JvmField
    val mediaItems: ArrayList<File> = allFiles

    @JvmField
    val videoFiles = ArrayList<File>()

    @JvmField
    val audioFiles = ArrayList<File>()

    @JvmField
    val documentFiles = ArrayList<File>()

    @JvmField
    val pdfFiles = ArrayList<File>()

    @JvmField
    val zipFiles = ArrayList<File>()

    @JvmField
    val apkFiles = ArrayList<File>()

    @JvmField
    val whatsAppFiles = ArrayList<File>()

    @JvmField
    val otherFiles = ArrayList<File>()

    /**
     * The category lists by index: 0 images, 1 videos, 2 audios, 3 documents, 4 PDFs, 5 APKs,
     * 6 other files, 7 archives, 8 WhatsApp media.
     */
    @JvmField
    val categoryItems: ArrayList<ArrayList<File>> = arrayListOf(
        allFiles, videoFiles, audioFiles, documentFiles, pdfFiles, apkFiles, otherFiles,
        zipFiles, whatsAppFiles
    )

    /** Dialogs registered with [registerDialog] that are still showing. */
    private val openDialogs = ArrayList<WeakReference<Dialog>>()

    /** The contacts backup file, for callers that reach it through this object. */
    val contactsBackupFile: File
        get() = app.backup.contactsBackupFile

    /** Reads the stored premium and reward flags, so the premium state is known from the start. */
    @JvmStatic
    fun initialize(app: App) {
        val prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        premiumState.value = prefs.getBoolean("is_premium", false) || prefs.getBoolean("is_reward", false)
    }

    /** Ends the transfer session: the selection is emptied and the session state cleared. */
    @JvmStatic
    fun resetState() {
        selectedFiles.clear()
        setOrPost(sharedState, false)
    }

    /**
     * Storage access as the transfers need it: all-files access from Android 11, the read
     * permission before.
     */
    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks for storage access: the all-files access settings page from Android 11, the runtime
     * read and write permissions (request code 100) before. A context that is not an activity
     * gets the app's settings page instead of the runtime dialog.
     */
    @JvmStatic
    fun requestStoragePermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + context.packageName)
                context.startActivity(intent.addNewTaskIfNeeded(context))
            } catch (e: Exception) {
                context.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION).addNewTaskIfNeeded(context))
            }
        } else if (context is Activity) {
            ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                100
            )
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            context.startActivity(intent.addNewTaskIfNeeded(context))
        }
    }

    /**
     * Opens this app's all-files access page through launcher, so the caller learns when the
     * user comes back; the general list is the fallback when the page cannot open.
     */
    @JvmStatic
    fun requestAllFilesAccess(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requestStoragePermission(activity)
            return
        }
        try {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + activity.applicationContext.packageName)
            launcher.launch(intent)
        } catch (e: Exception) {
            launcher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
        }
    }

    /** Same as [requestAllFilesAccess]. */
    @JvmStatic
    fun requestManageAllFilesPermission(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        requestAllFilesAccess(activity, launcher)

    /** Same as [requestAllFilesAccess]. */
    @JvmStatic
    fun requestManageStoragePermission(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        requestAllFilesAccess(activity, launcher)

    /**
     * After a refused storage request: when the system will not ask again, the app's settings
     * page is opened so the user can allow it there; otherwise a message says it is needed.
     */
    @JvmStatic
    fun onPermissionDenied(activity: Activity) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            try {
                activity.startActivity(intent)
                return
            } catch (e: Exception) {
                // No settings screen to open: the message below explains instead.
            }
        }
        Toast.makeText(activity, "Storage permission is required to receive files", Toast.LENGTH_LONG).show()
    }

    /**
     * Shows message in a toast with the drawable iconRes before it. Safe to call from any thread:
     * the toast is always made on the main thread.
     */
    @JvmStatic
    fun showToast(context: Context, message: String, iconRes: Int) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showToast(context, message, iconRes) }
            return
        }
        val density = context.resources.displayMetrics.density
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * density).toInt()
        layout.setPadding(padding, padding, padding, padding)
        layout.background = GradientDrawable().apply {
            cornerRadius = 12 * density
            setColor(Color.parseColor("#E6222222"))
        }
        val icon = ImageView(context)
        val iconSize = (24 * density).toInt()
        icon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
            marginEnd = (10 * density).toInt()
        }
        try {
            icon.setImageResource(iconRes)
        } catch (e: Exception) {
            // An unknown drawable leaves the text alone.
            icon.visibility = android.view.View.GONE
        }
        val text = TextView(context)
        text.text = message
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        layout.addView(icon)
        layout.addView(text)
        val toast = Toast(context.applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        @Suppress("DEPRECATION")
        toast.view = layout
        toast.show()
    }

    /** Same as [showToast], for messages about the activity's own state. */
    @JvmStatic
    fun showMessage(activity: Activity, message: String, iconRes: Int) = showToast(activity, message, iconRes)

    /**
     * Colours the status bar and the navigation bar with the two colour resources; light asks
     * for dark icons on them.
     */
    @JvmStatic
    fun setSystemBarColors(activity: Activity, statusColorRes: Int, navColorRes: Int, light: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(activity, statusColorRes)
        @Suppress("DEPRECATION")
        window.navigationBarColor = ContextCompat.getColor(activity, navColorRes)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = light
        controller.isAppearanceLightNavigationBars = light
    }

    /** Same as [setSystemBarColors]. */
    @JvmStatic
    fun applySystemBarColors(activity: Activity, statusColorRes: Int, navColorRes: Int, light: Boolean) =
        setSystemBarColors(activity, statusColorRes, navColorRes, light)

    /** Same as [setSystemBarColors]. */
    @JvmStatic
    fun applyTransition(activity: Activity, statusColorRes: Int, navColorRes: Int, light: Boolean) =
        setSystemBarColors(activity, statusColorRes, navColorRes, light)

    /** Same as [setSystemBarColors]. */
    @JvmStatic
    fun setStatusAndNavColor(activity: Activity, statusColorRes: Int, navColorRes: Int, light: Boolean) =
        setSystemBarColors(activity, statusColorRes, navColorRes, light)

    /** True when the active network can reach the internet. */
    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Same as [isInternetAvailable]. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isInternetAvailable(context)

    /** Same as [isInternetAvailable]. */
    @JvmStatic
    fun checkedInternetConnection(context: Context): Boolean = isInternetAvailable(context)

    /** Same as [isInternetAvailable]. */
    @JvmStatic
    fun isInternet(context: Context): Boolean = isInternetAvailable(context)

    /** Ads are shown only to users with neither premium nor reward, and only when online. */
    @JvmStatic
    fun canShowAds(activity: Activity): Boolean {
        val prefs = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean("is_premium", false) || prefs.getBoolean("is_reward", false)) {
            return false
        }
        return isInternetAvailable(activity)
    }

    /** The version name of this app, or "" when the package manager has none. */
    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * The installed APK of packageName. Throws NameNotFoundException when the package is not
     * installed.
     */
    @JvmStatic
    fun apkFileFor(activity: Activity, packageName: String): File {
        return File(activity.packageManager.getApplicationInfo(packageName, 0).sourceDir)
    }

    /** Name of the language with code, in that language, e.g. "Español" for "es". */
    @JvmStatic
    fun getLanguageName(code: String): String {
        val locale = Locale.forLanguageTag(if (code.isEmpty()) "en" else code)
        val name = locale.getDisplayLanguage(locale)
        return name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
    }

    /** Reports that screenName was shown, as the analytics screen_view event. */
    @JvmStatic
    fun logScreenEvent(activity: Activity, screenName: String) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    /**
     * A transfer screen became visible: the screen is kept on while it shows, so a long upload
     * or download is not cut by the display timeout.
     */
    @JvmStatic
    fun onActivityStarted(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** The transfer screen is no longer visible: the display may time out again. */
    @JvmStatic
    fun onActivityStopped(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Same as [onActivityStarted]. */
    @JvmStatic
    fun registerCallbacks(activity: Activity) = onActivityStarted(activity)

    /** Same as [onActivityStopped]. */
    @JvmStatic
    fun unregisterCallbacks(activity: Activity) = onActivityStopped(activity)

    /**
     * Keeps dialog among the open dialogs until it is dismissed and returns the dialogs that are
     * open now, dialog included.
     */
    @JvmStatic
    fun registerDialog(dialog: Dialog): List<Dialog> {
        synchronized(openDialogs) {
            openDialogs.removeAll { it.get() == null || it.get() == dialog }
            openDialogs.add(WeakReference(dialog))
        }
        dialog.setOnDismissListener {
            synchronized(openDialogs) { openDialogs.removeAll { ref -> ref.get() == null || ref.get() == dialog } }
        }
        return synchronized(openDialogs) { openDialogs.mapNotNull { it.get() } }
    }

    /** Sets value on the main thread, posts it from any other. */
    private fun <T> setOrPost(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }

    /** Adds FLAG_ACTIVITY_NEW_TASK when the intent is started from a context without a task. */
    private fun Intent.addNewTaskIfNeeded(context: Context): Intent {
        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return this
    }

    /** Whether the premium dialog was dismissed, as a flow; [update] sets it. */
    class DismissalFlag {
        private val dismissed = MutableStateFlow(false)

        /** The dismissal state for collectors. */
        val flow: StateFlow<Boolean> = dismissed

        fun update(value: Boolean) {
            dismissed.value = value
        }
    }
}

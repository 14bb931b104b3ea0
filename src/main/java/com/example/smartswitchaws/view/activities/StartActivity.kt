/*
 * Runs the splash screen. On creation it clears expired referral prefs and restores the open
 * count. It starts a progress animation and a timer, begins the consent check, the billing
 * connection and a remote config fetch, and creates home screen shortcuts once. Navigation waits
 * on two nullable flags: noInternet, set by the offline branch or by continueStartup, and
 * consentReady, set by the config fetch callback. tryNavigate proceeds only when both are non-null
 * and only once. The companion's moveToMain then routes either to the screen named by the shortcut
 * extras that showShortcut writes, or to onboarding or subscriptions, and persists the open count
 * shared process-wide.
 */
package com.example.smartswitchaws.view.activities

import databinding.ActivityStartBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import remoteconfig.ConfigStoreProvider
import consent.ConsentManager
import androidx.core.view.ViewCompat
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.getOpenCount
import app.backup.getPrefBoolean
import app.backup.getPrefString
import app.backup.getPrefs
import app.backup.setPrefBoolean
import app.backup.setPrefString
import app.listeners.ActivityHost
import app.listeners.InsetsConsentListener
import app.listeners.ScreenTimer
import app.util.ViewExtensions
import ads.InterstitialAdManager
import com.android.billingclient.api.BillingClient
import shortcut.ShortcutApi
import shortcut.ShortcutApi33
import shortcut.ShortcutBuilder
import androidx.core.content.pm.ShortcutInfoCompatSaver.NoopImpl as ShortcutSaver
import shortcut.ShortcutSaverRegistry
import app.util.EventLogger
import configtasks.FetchConfigTask
import errors.IteratorErrors
import billing.AppState
import shortcutsupport.ShortcutHelper
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityOptionsCompat
import com.google.firebase.FirebaseApp
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Tasks
import com.google.android.material.progressindicator.LinearProgressIndicator
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.databinding.DataBindingUtil
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import kotlinx.coroutines.launch

class StartActivity : ActivityHost() {

    lateinit var binding: ActivityStartBinding
    var screenTimer: ScreenTimer? = null
    lateinit var googleMobileAdsConsentManager: ConsentManager
    /**
     * Null until the remote config fetch answers; then true when fetchAndActivate succeeded, and
     * false when it failed or its setup threw. tryNavigate returns early while this is null.
     */
    var consentReady: Boolean? = null
    /**
     * Null until known. It is set to true by the else branch of the consent check in onCreate, or
     * computed from the network state in continueStartup. tryNavigate returns early while it is
     * null.
     */
    var noInternet: Boolean? = null
    /**
     * Latch that limits routing to at most once per instance, even though both the consent path
     * and the config path call tryNavigate.
     */
    var navigated = false

    /** Set once the consent step is over, whether consent was gathered, skipped or failed. */
    var consentHandled = false

    init {
        // Runs in the initializer, so the flag is already true before onCreate runs on this
        // instance.
        ViewExtensions.startActivityCreated = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_start)

        ViewCompat.setOnApplyWindowInsetsListener(
            binding.main,
            InsetsConsentListener(this)
        )

        setPrefBoolean(this, "isAppDestroyed", false)


        val strFreeLimit = getPrefString(this, "FreeLimit")

        // Clear the referral data once the free limit date has passed
        if (strFreeLimit.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

            // True while the current time is before the stored day. SimpleDateFormat parses the
            // day to its midnight start in the default time zone, so the data is cleared from that
            // day onward, not from the day after. A value that cannot be parsed counts as true and
            // keeps the data.
            val isDeviceConnected = try {
                val parsedDate = sdf.parse(strFreeLimit)
                val currentTime = Calendar.getInstance().time
                currentTime.before(parsedDate)
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }

            // Resets the referrer id, the generated link, the reward flag and FreeLimit itself.
            // Because FreeLimit becomes empty, this whole check is skipped on later launches.
            if (!isDeviceConnected) {
                setPrefString(this, "referrerId", "")
                setPrefString(this, "FreeLimit", "")
                setPrefString(this, "firstGeneratedLink", "")
                setPrefBoolean(this, "is_reward", false)
            }
        }

        Log.e("TESTTAG", "onCreate: start activity launched")

        getPrefBoolean(this, "isOnBoarding", false)


        getPrefBoolean(this, "is_premium", false)
        val versionName = AnimationState.getVersionName(this)

        binding.tvVersion.text = "V $versionName"


        // The completion listener on this first fetchAndActivate is empty, so this fetch never
        // feeds consentReady. Only the second fetch further down drives navigation.
        val configStore = FirebaseApp.getInstance().get(ConfigStoreProvider::class.java).get()


        val builder = FirebaseRemoteConfigSettings.Builder()
        builder.setMinimumFetchIntervalInSeconds(0)
        Tasks.call(configStore.executor, FetchConfigTask(1, configStore, builder.build()))
        configStore.fetchAndActivate()
            .addOnCompleteListener {}



        EventLogger(this,25).logEvent(AnalyticsKeys.SPLASH_START, "true ")
        // The stored count, when there is one, is written back (else the in-memory openCount, 1 on
        // a fresh process), and openCount takes it. moveToMain increments and persists it, so a
        // stored 3 becomes 4 on the next navigation.
        val newOpenCount = if (getOpenCount(this) != 0) getOpenCount(this) else openCount
        val editor2 = getPrefs(this).edit()


        editor2.putInt("open_count", newOpenCount)
        editor2.apply()
        if (getOpenCount(this) != 0) {

            openCount = getOpenCount(this)
        }

        // Kept in a field so the consent branch below can read its consentInformation.
        googleMobileAdsConsentManager = ConsentManager.getInstance(this)


        // Treats a reward like premium: premiumState is true when either is_premium or is_reward
        // is stored as true. tryNavigate later reads it to choose between a direct call and a
        // coroutine.
        AnimationState.premiumState.setValue(
            getPrefBoolean(
                this,
                "is_premium",
                false
            ) || getPrefBoolean(this, "is_reward", false)
        )

        val progressBar: LinearProgressIndicator = binding.progressBar

        // Animates the progress from 0 to 100 over 18 seconds, slowing at both ends. Nothing in
        // this file waits on the animation, so navigation can happen before it ends.
        val animator =
            ObjectAnimator.ofInt(progressBar, "progress", 0, 100).apply {
                duration = 18000L
                interpolator = AccelerateDecelerateInterpolator()
            }






        screenTimer = ScreenTimer(this)

        animator.start()
        screenTimer?.start()

        // Because && binds tighter than ||, this reads as (online and not premium) or not
        // rewarded. For example, being offline with is_reward false still enters the consent
        // branch. Only a stored is_reward true, combined with being offline or premium, takes the
        // else branch.
        if (AnimationState.isInternetAvailable(this) && !getPrefBoolean(this, "is_premium", false) ||
            !getPrefBoolean(
                this,
                "is_reward",
                false
            )
        ) {
            val consentManager = googleMobileAdsConsentManager
            val consentListener = InsetsConsentListener(this)
            val consentPrefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            // A stored isConsented true in my_prefs skips the network request and reports consent
            // at once.
            if (consentPrefs.getBoolean("isConsented", false)) {
                consentListener.onConsentGathered()
            } else {
                // Request a consent info update with the debug settings
                val debugBuilder = ConsentDebugSettings.Builder(this)
                debugBuilder.setDebugGeography(1)
                debugBuilder.addTestDeviceHashedId("TEST-DEVICE-HASHED-ID")
                val paramsBuilder = ConsentRequestParameters.Builder()
                paramsBuilder.setConsentDebugSettings(debugBuilder.build())
                val params = paramsBuilder.build()
                // Both the success callback and the failure callback report consent gathered, so a
                // failed update does not hold up startup.
                consentManager.consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    { consentListener.onConsentGathered() },
                    { consentListener.onConsentGathered() }
                )
            }
        } else {
            Log.e("TESTTAG", "Internet Not available")

            // Marks noInternet directly and tries to navigate. Navigation still waits until the
            // config callback has set consentReady.
            noInternet = true
            tryNavigate()
        }

        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // The network country ISO code is upper-cased before the lookup, so "us" is matched as
        // "US".
        val countryCode = telephonyManager.getNetworkCountryIso().uppercase(Locale.getDefault())

        // Stored in the companion, so the value outlives this activity.
        inRegion = AnimationState.regionCountryCodes.contains(countryCode)


        AnimationState.setSystemBarColors(this, R.color.white, R.color.white, true)

        // AppState holds process-wide billing state. The client is built only when none exists
        // yet, so a second splash reuses it, while startConnection runs on every onCreate.
        AppState.eventLogger = EventLogger(this, 26)
        AppState.appContext = this
        if (AppState.billingClient == null) {
            val builder1 = BillingClient.newBuilder(this)
            builder1.setListener(AppState.purchasesListener)
            builder1.enablePendingPurchases()
            AppState.billingClient = builder1.build()
        }

        AppState.billingClient?.startConnection(AppState.connectionListener)

        // Shared by both outcomes of the config fetch below: the outcome goes into consentReady
        // and navigation is retried.
        val onConfigFetched = { fence: Boolean ->

            consentReady =fence

            tryNavigate()
        }
        // If anything in setting up the fetch throws, the catch still sets consentReady to false,
        // so a setup failure does not leave it null.
        try {
            val remoteConfigStore = FirebaseApp.getInstance().get(ConfigStoreProvider::class.java).get()
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            // One-hour minimum interval and 15-second fetch timeout. The completion listener on
            // fetchAndActivate is what ends the wait for this step.
            settingsBuilder.setMinimumFetchIntervalInSeconds(3600)
            settingsBuilder.setFetchTimeoutInSeconds(15L)
            Tasks.call(
                remoteConfigStore.executor,
                FetchConfigTask(1, remoteConfigStore, settingsBuilder.build())
            )
            remoteConfigStore.fetch()
            remoteConfigStore.fetchAndActivate().addOnCompleteListener { task ->
                onConfigFetched(task.isSuccessful)
            }
        } catch (e: Exception) {
            onConfigFetched(false)
        }

        val sharedPreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // The flag is written true only after all four showShortcut calls return. If one of them
        // throws, the flag stays false and all four are attempted again on the next launch.
        val shortcutCreated = sharedPreferences.getBoolean("shortCutCreatedKeysssss", false)

        if (!shortcutCreated) {
            // Each id passed here must equal a key in the when block of moveToMain, because
            // showShortcut places it in the shortcutId extra that moveToMain switches on.
            showShortcut(
                R.drawable.ic_remote_upload_shortcut,
                "remote_up",
                "Remote Upload"
            )

            showShortcut(
                R.drawable.ic_phone_clone_shortcut,
                "phone_clone",
                "Phone Clone"
            )


            showShortcut(
                R.drawable.ic_local_transfer_shortcut,
                "file_trasnfer_send",
                "File Transfer"
            )

            showShortcut(
                R.drawable.ic_unistall_shortcut,
                "uninstall",
                "Uninstall"
            )


            val sharedPreferences2 = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences2.edit()
            editor.putBoolean("shortCutCreatedKeysssss", true)
            editor.apply()

        }

        // firstUserKey defaults to true, so a device where it was never written counts as a new
        // user. No code in this file writes that key.
        if (getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean(
                "firstUserKey",
                true
            )
        ) {
            // Creates the shared logger lazily from EventLogger.appContext. The !! requires that
            // context to have been set before this screen is created, or it throws.
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
            }
            EventLogger.instance!!.logEvent("SplashCreateNewUser_63", "InappEvent")
        }

        if (EventLogger.instance == null) {
            EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
        }
        EventLogger.instance!!.logEvent("SplashCreate_63", "InappEvent")


    }

    override fun onPause() {
        super.onPause()
        // Keeps the display on only while this screen is resumed: onResume adds the flag and
        // onPause clears it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        /**
         * Starts at 1 in each process. onCreate replaces it with the stored open_count when that
         * is non-zero, and moveToMain increments it and persists it.
         */
        var openCount = 1

        /**
         * Set from the network country in onCreate; false until then.
         */
        var inRegion: Boolean = false

        /** The launch count under the name the home screen and the config callback use. */
        var launchCount: Int
            get() = openCount
            set(value) {
                openCount = value
            }

        /**
         * Moves on from the splash once its startup ad is over or there is none to show
         * (StartupAdFlow); nothing happens once the screen is already finishing.
         */
        fun proceedToNext(activity: StartActivity) {
            if (!activity.isFinishing) moveToMain(activity)
        }

        /** Moves on when the splash listener reports the splash finished (TypedDelegate). */
        fun launchNext(activity: StartActivity) {
            proceedToNext(activity)
        }

        /** Moves on when the start screen's pending task completes (ViewInsetsHelper.onComplete). */
        fun continueStart(activity: StartActivity) {
            proceedToNext(activity)
        }


        /**
         * Routes the splash onward. When launch_source equals "shortcut", the shortcutId extra
         * picks the target; otherwise the user goes to onboarding or to subscriptions. Any
         * exception inside is swallowed, so a start that fails before finish leaves the splash in
         * place.
         */
        fun moveToMain(activity: StartActivity) {
            Log.e("TESTTAG", "moveToMain: called fullan:: 0")

            try {
                val haveShortCut =
                    activity.intent?.getStringExtra("launch_source") == "shortcut"
                val shortCutTyp = activity.intent?.getStringExtra("shortcutId")
                // A shortcut launch whose id matches none of the four keys starts nothing and does
                // not finish the activity. The open count is not incremented on any shortcut path.
                if (haveShortCut) {
                    when (shortCutTyp) {
                        "remote_up" -> {
                            // Slides the new screen in from the right. Every shortcut case except
                            // uninstall uses this animation and logs its own event before
                            // finishing.
                            val options =
                                ActivityOptionsCompat.makeCustomAnimation(
                                    activity,
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left
                                )
                            val intent =
                                Intent(
                                    activity,
                                    DataSelectionActivity::class.java
                                ).putExtra("remote_transfer", true)
                            activity.startActivity(intent, options.toBundle())

                            EventLogger(activity, 25).logEvent(
                                "Remote_Upload_Shortcut",
                                "true"
                            )
                            activity.finish()
                        }

                        "phone_clone" -> {
                            val options =
                                ActivityOptionsCompat.makeCustomAnimation(
                                    activity,
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left
                                )
                            val intent =
                                Intent(activity, PhoneCloneSendReceive::class.java)
                            activity.startActivity(intent, options.toBundle())

                            EventLogger(activity, 25).logEvent(
                                "Phone_Clone_Shortcut",
                                "true"

                            )
                            activity.finish()
                        }

                        "file_trasnfer_send" -> {
                            val options =
                                ActivityOptionsCompat.makeCustomAnimation(
                                    activity,
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left
                                )
                            val intent = Intent(activity, DataSelectionActivity::class.java)
                                .putExtra("category", 0)
                                .putExtra("remote_transfer", false)
                            activity.startActivity(intent, options.toBundle())

                            EventLogger(activity, 25).logEvent(
                                "Local_Transfer_Shortcut",
                                "true"
                            )
                            val sharedPreferences =
                                activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            // The local transfer shortcut also writes PHONE_CLONE as false before
                            // finishing.
                            editor.putBoolean("PHONE_CLONE", false)
                            editor.apply()
                            activity.finish()
                        }







                        "uninstall" -> {
                            // Uninstall starts plainly, with no custom animation and no event
                            // logged.
                            val intent =
                                Intent(activity, UninstallActivity::class.java)
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    }
                } else {
                    // Users counted as first-time or premium go to onboarding, or straight to
                    // subscriptions when onboarding is disabled, unless App.showSubscriptionFirst
                    // is set. Everyone else goes to subscriptions. Each route to subscriptions
                    // loads the startup interstitial first.
                    if ((getPrefBoolean(activity, "firstUserKey", true) || AnimationState.premiumState.value == true) &&
                        !App.showSubscriptionFirst
                    ) {
                        // Written false before either destination starts.
                        setPrefBoolean(activity, "firstTimeOnHomeKeyaaaa", false)
                        if (App.isOnBoardingEnabled) {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    OnBoardingActivity1::class.java
                                ).putExtra("fromKeaay", "dash")
                            )
                            activity.finish()
                        } else {
                            InterstitialAdManager.loadInterstitial(
                                activity, InterstitialAdManager.startAd
                            )
                            activity.startActivity(
                                Intent(
                                    activity,
                                    SubscriptionPlansActivity::class.java
                                ).putExtra("from", "start")
                            )
                            activity.finish()
                        }
                    } else {
                        InterstitialAdManager.loadInterstitial(
                            activity, InterstitialAdManager.startAd
                        )
                        activity.startActivity(
                            Intent(
                                activity,
                                SubscriptionPlansActivity::class.java
                            ).putExtra("from", "start")
                        )
                        activity.finish()
                    }
                    // Runs on every non-shortcut route after the next screen has started. The
                    // value written is the one onCreate restores into openCount on the next
                    // launch.
                    openCount++
                    val editor2 = getPrefs(activity).edit()
                    editor2.putInt("open_count", openCount)
                    editor2.apply()
                    getPrefBoolean(activity, "premium_from_top_icon", false)
                    getPrefBoolean(activity, "purchase_from_select_all", false)
                    getPrefBoolean(activity, "card1", false)
                    getPrefBoolean(activity, "card2", false)
                    getPrefBoolean(activity, "card3", false)
                    getPrefBoolean(activity, "premium_from_splash", true)
                    activity.finish()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Registers one dynamic launcher shortcut whose intent opens ShortcutTempActivity with the
     * extras that moveToMain reads. It converts URI icons on older versions and builds a
     * ShortcutInfo on API 25 and newer. It then prepares the saver and listener registries on
     * first use. It throws IllegalArgumentException for an empty label or a missing intent.
     */
    fun showShortcut(icon: Int, type: String, radioButton: String) {
        val context: Context = this
        val shortcutIntent = Intent(this, ShortcutTempActivity::class.java)
        // The action is set because platform shortcut intents must carry one, and the two extras
        // match what moveToMain checks.
        shortcutIntent.setAction(Intent.ACTION_VIEW).putExtra("shortcutId", type)
            .putExtra("launch_source", "shortcut")
        val shortcutId = type

        val icon1 = icon

        val shortcutBuilder = ShortcutBuilder()
        shortcutBuilder.context = context
        shortcutBuilder.id = shortcutId
        shortcutBuilder.shortLabel = radioButton
        shortcutBuilder.icon = IconCompat.createWithResource(
            context.resources, context.packageName, icon1

        )


        shortcutBuilder.intents = arrayOf(shortcutIntent)


        if (TextUtils.isEmpty(shortcutBuilder.shortLabel)) {
            throw IllegalArgumentException("Shortcut must have a non-empty label")
        } else {
            val intents = shortcutBuilder.intents
            if (intents != null && intents.isNotEmpty()) {
                // On API 32 and below, the one-element list is copied into an ArrayList so that
                // the icon step below can remove entries from it.
                var shortcuts: List<ShortcutBuilder> = ViewExtensions.listOfOne(shortcutBuilder)
                if (Build.VERSION.SDK_INT <= 32) {
                    shortcuts = ArrayList(shortcuts)
                }

                var icon: IconCompat?
                if (Build.VERSION.SDK_INT <= 29) {
                    // Convert URI icons to bitmaps and drop shortcuts whose icon cannot be loaded
                    val copyIterator: Iterator<Any> = ArrayList(shortcuts).iterator()

                    var bitmap: Bitmap?
                    while (copyIterator.hasNext()) {
                        // Iterates over a copy, so removing an entry from shortcuts inside the
                        // loop does not disturb the iteration.
                        val info = copyIterator.next() as ShortcutBuilder
                        icon = info.icon
                        if (icon != null) {
                            val resId = icon.mType
                            // Icon types other than 6 and 4 are kept as they are. Only those two
                            // types are read from a stream: type 6 becomes an adaptive bitmap and
                            // type 4 a plain one.
                            if (resId != 6 && resId != 4) {
                                continue
                            }

                            // A null icon, a null stream or a stream that does not decode falls
                            // through to the removal after this block, which drops that shortcut.
                            val `is`: InputStream? = icon.getUriInputStream(context)
                            if (`is` != null) {
                                bitmap = BitmapFactory.decodeStream(`is`)
                                if (bitmap != null) {
                                    if (resId == 6) {
                                        info.icon = IconCompat.createWithAdaptiveBitmap(bitmap)
                                    } else {
                                        info.icon = IconCompat.createWithBitmap(bitmap)
                                    }
                                    continue
                                }
                            }
                        }

                        (shortcuts as MutableList<ShortcutBuilder>).remove(info)
                    }
                }

                // ShortcutManager exists from API 25. Below that, no dynamic shortcut is published
                // and only the registry steps run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    val shortcutInfoList = ArrayList<ShortcutInfo>()


                    val shortcutIterator = shortcuts.iterator()


                    while (shortcutIterator.hasNext()) {
                        val builder: ShortcutInfo.Builder

                        val info = shortcutIterator.next() as ShortcutBuilder
                        ShortcutApi.ensureSupported()
                        // Each builder copies the id, label and intents, then adds the icon
                        // converted to a platform Icon when there is one.
                        builder = ShortcutApi.newBuilder(info.context, info.id)
                            .setShortLabel(info.shortLabel).setIntents(info.intents)
                        icon = info.icon
                        if (icon != null) {
                            ShortcutApi.setIcon(builder, icon.toIcon(info.context))

                        }

                        if (!TextUtils.isEmpty(null)) {
                            ShortcutApi.applyLongLabel(
                                builder
                            )
                        }

                        if (!TextUtils.isEmpty(null)) {
                            ShortcutApi.applyDisabledMessage(
                                builder
                            )
                        }

                        ShortcutApi.applyRank(builder)

                        if (info.extras != null) {
                            ShortcutApi.setExtras(builder, info.extras!!)
                        }

                        val version = Build.VERSION.SDK_INT
                        if (version >= 29) {
                            ShortcutHelper.applyApi29(builder)
                        } else {
                            // Below API 29, extraLongLived is set to false before the extras are
                            // applied. The bundle is created on demand and stays attached to the
                            // ShortcutBuilder.
                            if (info.extras == null) {
                                info.extras = PersistableBundle()
                            }


                            info.extras!!.putBoolean("extraLongLived", false)
                            ShortcutApi.setExtras(builder, info.extras!!)
                        }

                        if (version >= 33) {
                            ShortcutApi33.applyApi33(builder)
                        }


                        val shortcutInfo: ShortcutInfo = builder.build()

                        shortcutInfoList.add(shortcutInfo)
                    }

                    val shortcutManager =
                        context.getSystemService(ShortcutManager::class.java)
                    // addDynamicShortcuts returns false when the platform refuses the call, for
                    // example when rate-limited. The method then returns before the registry
                    // steps.
                    if (!shortcutManager.addDynamicShortcuts(shortcutInfoList)) {
                        return
                    }
                }

                // The saver is resolved once per process. Reflection loads the sharetarget
                // implementation when it is on the classpath; any failure leaves the saver null,
                // so the no-op saver is used instead.
                if (ShortcutSaverRegistry.saver == null) {
                    try {
                        ShortcutSaverRegistry.saver = Class.forName(
                            "androidx.sharetarget.ShortcutInfoCompatSaverImpl",
                            false,
                            ShortcutSaverRegistry::class.java.classLoader
                        )
                            .getMethod("getInstance", Context::class.java)
                            .invoke(null, context) as ShortcutSaver
                    } catch (e: Exception) {
                    }

                    if (ShortcutSaverRegistry.saver == null) {
                        ShortcutSaverRegistry.saver =
                            ShortcutSaver()
                    }
                }

                // Collect the shortcut listeners declared in the manifest
                if (ShortcutSaverRegistry.listeners == null) {
                    val shortcutSavers = ArrayList<Any?>()
                    val pm = context.packageManager
                    // Looks up activities in this package that declare the shortcut listener
                    // action and carry meta-data naming an implementation class.
                    val shortcutServices = pm.queryIntentActivities(
                        Intent("androidx.core.content.pm.SHORTCUT_LISTENER")
                            .setPackage(context.packageName),
                        PackageManager.GET_META_DATA
                    )

                    for (service in shortcutServices) {
                        val info = service.activityInfo
                        if (info != null) {
                            val metadata = info.metaData
                            if (metadata != null) {
                                val shortcutSaverClassName =
                                    metadata.getString("androidx.core.content.pm.shortcut_listener_impl")
                                if (shortcutSaverClassName != null) {
                                    // Each named class is loaded by reflection. A null getInstance
                                    // result adds a null entry, while a non-null result throws
                                    // ClassCastException, which the catch drops, as it does any
                                    // other reflection failure.
                                    try {
                                        val instance = Class.forName(
                                            shortcutSaverClassName, false,
                                            ShortcutSaverRegistry::class.java.classLoader
                                        )
                                            .getMethod("getInstance", Context::class.java)
                                            .invoke(null, context)
                                        if (instance != null) {
                                            throw ClassCastException()
                                        }

                                        shortcutSavers.add(null)
                                    } catch (e: java.lang.Exception) {
                                    }
                                }
                            }
                        }
                    }

                    // Assigned only if still null, so the first list built is kept.
                    if (ShortcutSaverRegistry.listeners == null) {
                        ShortcutSaverRegistry.listeners = shortcutSavers
                    }
                }

                val listenerIterator: Iterator<Any> = ShortcutSaverRegistry.listeners!!.iterator()

                // With no listener entries the method returns normally. Any entry, even a null
                // one, makes it throw the error that IteratorErrors builds for this iterator.
                if (listenerIterator.hasNext()) {
                    throw IteratorErrors.errorFor(listenerIterator)


                } else {
                    return
                }
            } else {
                throw IllegalArgumentException("Shortcut must have an intent")
            }
        }
    }

    /**
     * Goes on after the consent step. The consent branch is taken only while the device may be
     * online, so the network state becomes the internet signal here, and the screen moves on as
     * soon as the config fetch has answered as well (tryNavigate).
     */
    fun continueStartup() {
        // Filled only while still null, so a true value set by the else branch in onCreate is
        // never replaced.
        if (noInternet == null) {
            noInternet = !AnimationState.isInternetAvailable(this)
        }
        tryNavigate()
    }

    /**
     * Called from both the consent path and the config path. It returns until noInternet and
     * consentReady are both known, then routes exactly once.
     */
    fun tryNavigate() {
        if (navigated) return
        // Runs on every call, including the calls that return early, before the readiness checks.
        MobileAds.initialize(this)
        val internetOk = noInternet ?: return


        val reminder = consentReady ?: return

        // Set before routing, so a later call from the other path returns at the top.
        navigated = true

        // Tests the stored noInternet value together with consentReady. When both are true and
        // premiumState is not true, moveToMain runs in a lifecycleScope coroutine tied to this
        // activity. Any other combination calls moveToMain at once.
        if (internetOk && reminder) {

            if (AnimationState.premiumState.value == true) {
                moveToMain(this)
            } else {
                lifecycleScope.launch {
                    moveToMain(this@StartActivity)
                }
            }


        } else {
            moveToMain(this)
        }
    }



}

/*
 * Sets up the app process and shows an app open ad when the app returns to the foreground.
 * onCreate initialises storage, Firebase, the ads SDK, Amplify, the locale and billing, then
 * registers this object as a process lifecycle observer and as activity lifecycle callbacks. The
 * activity callbacks keep currentActivity and pausedActivity up to date. The process-level
 * onResume uses them to choose between showing a stored ad, loading a new one behind a loading
 * dialog, or skipping. The companion holds process-wide ad switches and ids that other screens
 * read and write.
 */
package com.example.smartswitchaws.app

import ads.AdHolder

import app.ads.AppOpenLoadCallback

import app.util.EventLogger

import app.backup.AnimationState

import app.listeners.BaseApplication

import app.billing2.BillingManager

import app.actions.ClickAction

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.bumptech.glide.d_2
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.local.LocalAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.storage.s3.AWSS3StoragePlugin

import io.paperdb.Paper

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class App : BaseApplication(), LifecycleObserver, Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {
    companion object {
        /**
         * Returns true only when the installer package is one of the two listed packages; a null
         * installer gives false.
         */
        fun isFromPlayStore(app: App): Boolean {
            val validInstallers: MutableList<String> = ArrayList()
            validInstallers.add("com.android.vending")
            validInstallers.add("com.google.android.feedback")
            val installer = app.packageManager.getInstallerPackageName(app.packageName)
            return installer != null && validInstallers.contains(installer)
        }

        /**
         * onResume and showAppOpenAd go on to the app open ad only while this is false.
         */
        var adsEnabled: Boolean = true
        var adUnitIdA: String = ""
        var adUnitIdB: String = ""
        var adUnitIdC: String = ""
        var adUnitIdD: String = ""
        var adUnitIdE = ""
        var adUnitIdF = ""
        /**
         * onResume does nothing about app open ads unless this is true.
         */
        var appOpenAdEnabled: Boolean = true
        /**
         * The unit id passed to AppOpenAd.load in onResume; it is empty by default.
         */
        var adUnitIdOpen: String = ""
        var textK: String = ""
        var textL: String = ""
        var textM: String = ""
        var textN: String = ""
        var textO: String = ""
        var textP: String = ""
        var textQ: String = ""
        var textR: String = ""
        var textS: String = ""
        var textT: String = ""
        var textU: String = ""
        var textV: String = ""
        var textW: String = ""
        var textX: String = ""
        var textY: String = ""
        var textZ: String = ""
        var textL2: String = ""
        var textM2: String = ""
        var textN2: String = ""
        var textP0: String = ""

        var flagJ = true
        var flagI = false
        var flagK = false
        var flagP = false
        var flagQ = true
        var flagQ0 = false
        var flagR = false
        var flagS = false
        var flagT = false
        var flagU = false
        var flagV = false
        var flagW = false
        var flagX = false
        var flagY = false
        var flagZ = false
        var countR0 = 0
        var flagS0 = true
        var flagT0 = true
        var flagU0 = true
        var flagV0 = true
        var flagW0 = true
        var flagX0 = true

        /** Log tag of the application object. */
        const val tag: String = "App"

        /**
         * Ad placements. Each flag is on unless the ads_config Remote Config value (parsed by
         * AdsConfigParser) turns it off; the ad unit ids stay empty unless something assigns them.
         */
        var bannerEnabled: Boolean = true
        var bannerHomeCollapsible: Boolean = false
        var bannerConnectionCollapsible: Boolean = false
        var bannerSelectionCollapsible: Boolean = false
        /** The home banner's collapsible flag as the home screen logs it. */
        val banner_home_Collapsible: Boolean
            get() = bannerHomeCollapsible
        var nativeEnabled: Boolean = true
        /** The native placements of the single screens; all follow the Native section's flag. */
        val nativeAdEnabled: Boolean
            get() = nativeEnabled
        val nativeAdsEnabled: Boolean
            get() = nativeEnabled
        val isNativeAdEnabled: Boolean
            get() = nativeEnabled
        var native_exit_dialog: Boolean = true
        var rectBannerEnabled: Boolean = true
        var adsFirst: Boolean = true
        var extraAdsEnabled: Boolean = true
        var primaryAdsEnabled: Boolean = true
        var secondaryAdsEnabled: Boolean = true
        @JvmField var interstitialEnabled: Boolean = true
        /** The interstitial flag as the receive screen reads it. */
        val isInterstitialEnabled: Boolean
            get() = interstitialEnabled
        var isLanguageInterEnabled: Boolean = true
        var isOnboardingInterEnabled: Boolean = true
        var hasMainAd: Boolean = true
        var hasBackupAd: Boolean = true
        var useLanguageBanner: Boolean = true
        var useMediumBanner: Boolean = true
        var showBannerOnStart: Boolean = true

        /**
         * Start flow: on a first launch the delayed hand-over wins over the app open ad, which
         * wins over the interstitial; a returning user gets startAdType 0 interstitial, 1 app
         * open ad, 2 no ad.
         */
        var firstLaunchDelayed: Boolean = false
        var firstLaunchAppOpen: Boolean = false
        var startAdType: Int = 0

        /** Whether first-time users go through the onboarding screens before the plans screen. */
        var isOnBoardingEnabled: Boolean = true
        /** Whether the plans screen comes before onboarding for first-time users. */
        var showSubscriptionFirst: Boolean = false

        /** The banner the home fragment reloads every few seconds. */
        var adUnitId: String = ""
        var bannerAdId: String = ""
        var bannerAdUnitId: String = ""
        var mediumBannerId: String = ""
        var interstitialAdId: String = ""
        var nativeAdId: String = ""
        var languageAdId: String = ""
        var languageBannerId: String = ""
        var languageInterId: String = ""
        var onboardingAdId: String = ""
        var onboardingSecondAdId: String = ""
        var onboardingInterId: String = ""

        /** Interstitial switches fetched from Remote Config (HomeInter, SuccessInter, ...). */
        var homeInter: String = ""
        var successInter: String = ""
        var firstTimeHomeInter: String = ""
        var selectDataInter: String = ""

        /** Text variants of the premium and sale screens; empty keeps each screen's own text. */
        var appText: String = ""
        var defaultText: String = ""
        var textVariant: String = ""
        var sessionTag: String = ""

        /** The free-limit state the reward screen shares. */
        var liveData: androidx.lifecycle.MutableLiveData<Any?>? = null

        /** Root of the Realtime Database; referral counts live under referral/<id>. */
        val realtimeDatabase: com.google.firebase.database.DatabaseReference
            get() = com.google.firebase.database.FirebaseDatabase.getInstance().reference
    }

    private val TAG = "App"
    /**
     * Compared with the current time in onResume: a stored ad counts as fresh for 4 * 60 * 60 *
     * 1000 = 14,400,000 ms, which is four hours after this moment.
     */
    var adLoadTime: Long = 0
    /**
     * Set when the ad reports it is on screen and cleared on dismissal or failure. showAppOpenAd
     * returns early while it is true.
     */
    var isAdShowing = false
    /**
     * Set just before AppOpenAd.load, so a second resume during the load only logs. The ad
     * callbacks clear it, and so does the dialog job when the activity finishes meanwhile.
     */
    var isLoadingAd = false
    /**
     * Holds the last activity to start and becomes null after any activity is destroyed. onResume
     * does nothing while it is null.
     */
    private var currentActivity: Activity? = null
    var adsAllowed = true
    /**
     * Holds the last activity that was paused or stopped. It is used together with the current
     * activity to detect a move between excluded screens.
     */
    var pausedActivity: Activity? = null
    /**
     * Moving between two of these screens never shows an app open ad; for example, going from the
     * ad activity back to StartActivity puts both in this set.
     */
    private val excludedActivities = hashSetOf(
        AdActivity::class.java.name,
        StartActivity::class.java.name,
    )
    /**
     * A main-thread job that drops the loading dialog if the activity has finished by the time it
     * runs. It is cancelled when a stored ad can be shown at once.
     */
    var adLoadJob: Job? = null

    override fun onCreate() {
        super<BaseApplication>.onCreate()
        Paper.init(this)
        FirebaseApp.initializeApp(applicationContext)
        FirebaseMessaging.getInstance().token.addOnCompleteListener {}
        EventLogger(this@App, 25)
        // The ads SDK initialises on an IO coroutine, and onCreate does not wait for it to finish.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@App)
        }
        // Registers for process-wide lifecycle events, so onResume below fires when the app as a
        // whole comes to the foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        AnimationState.initialize(this@App)
        FirebaseCrashlytics.getInstance().apply {
            val isEnabled: Boolean = true
            setCrashlyticsCollectionEnabled(isEnabled)
        }
        // Activity callbacks feed currentActivity and pausedActivity, which onResume and
        // showAppOpenAd read.
        this@App.registerActivityLifecycleCallbacks(this)
        FirebaseAuth.getInstance().apply { d_2.a_5 = this }
        // Amplify's auth and S3 storage carry the transfers by key (the zip upload and
        // the download by key), with the settings in res/raw/amplifyconfiguration.json. Amplify
        // takes its plugins and configuration once per process; a later try only logs, and so
        // does a failed set-up, which leaves only the cloud transfers unavailable.
        try {
            Amplify.addPlugin(LocalAuthPlugin())
            Amplify.addPlugin(AWSS3StoragePlugin())
            Amplify.configure(applicationContext)
        } catch (e: AmplifyException) {
            Log.e(TAG, "Amplify not configured: " + e.message)
        } catch (e: RuntimeException) {
            Log.e(TAG, "Amplify not configured", e)
        }



        // Every thread-policy violation is detected and only logged.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build()
        )

        Log.e("TAG", "Installer " + isFromPlayStore(this))
        val isFromPlay = isFromPlayStore(this)


        // The stored "playstore" value, which defaults to the live installer check, is only logged
        // here.
        val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val currentValue = sharedPreferences.getBoolean("playstore", isFromPlay)
        Log.e("TAG", "Installer11 " + currentValue)


        val sharedPreferences1 = getSharedPreferences("my_prefs", MODE_PRIVATE)
        // Falls back to "en" when no language code has been saved.
        val savedLanguage = sharedPreferences1.getString("selected_language_code", "en")!!
        LanguageActivity.setLocale(savedLanguage)

        BillingManager.initBillingClient(this)
            .startConnection(ClickAction(this, 21))


    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.e(TAG, "onDestroy: ")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e(TAG, "onPause: ")
    }

    override fun onResume(owner: LifecycleOwner) {
        // Nothing happens without a started activity or when app open ads are switched off.
        if (currentActivity != null && appOpenAdEnabled) {
            Log.e(TAG, "loading aaaaaa: ")
            val activity = currentActivity ?: return
            val adUnitId = adUnitIdOpen
            Log.e("App", "activity :  " + activity.javaClass.simpleName)

            // Applies the same excluded-screen rule as showAppOpenAd, before any preference is
            // read or a dialog is shown.
            if (pausedActivity != null && excludedActivities.contains(activity.javaClass.name) && excludedActivities.contains(
                    pausedActivity!!.javaClass.name
                )
            ) {
                Log.e(TAG, "ad not allowed: ")
                Log.e(TAG, "onResume: ")
                return
            }
            // The ad path runs only while adsEnabled is false and neither is_premium nor is_reward
            // is set in my_prefs.
            if (!adsEnabled) {
                val sharedPreferences = this.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val isPremium = sharedPreferences.getBoolean("is_premium", false)
                if (!isPremium) {
                    val sharedPreferences1 = this.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    val isReward = sharedPreferences1.getBoolean("is_reward", false)
                    if (!isReward) {
                        // The order of checks matters. A load in progress or another full-screen
                        // ad blocks everything; next, a fresh stored ad is shown; only otherwise
                        // does the loading dialog appear and a new load start.
                        if (isLoadingAd) {
                            Log.e(TAG, "loading: ")
                        } else if (AnimationState.isShowingFullScreenAd) {
                            Log.e(TAG, "cant load: ")
                        } else if (AnimationState.appOpenAd != null && (Date().time - adLoadTime) < 4 * 60 * 60 * 1000) {
                            Log.e(TAG, "available: ")
                            showAppOpenAd(activity)
                        } else {
                            try {
                                // The dialog is shared through AdHolder and built only once. It is
                                // not cancelable and has a transparent window, so only its layout
                                // shows.
                                if (AdHolder.dialog == null) {
                                    AdHolder.dialog = Dialog(activity)
                                    AdHolder.dialog?.setContentView(R.layout.dialog)
                                    AdHolder.dialog?.setCancelable(false)
                                    AdHolder.dialog?.window!!
                                        .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                }

                                // The dialog is shown only if it is not already up and the
                                // activity is not finishing. Any exception from building or
                                // showing it is swallowed, so the ad path carries on.
                                AdHolder.dialog?.takeIf { !it.isShowing && !activity.isFinishing }?.show()
                            } catch (e: Exception) {
                            }
                            // Because it is launched on Main from the main thread, the job runs
                            // after this method returns, so the cancel below can stop it before it
                            // checks the activity.
                            adLoadJob = CoroutineScope(Dispatchers.Main).launch {
                                // Drops the loading dialog when the activity has gone away meanwhile
                                if (activity.isFinishing) {
                                    isLoadingAd = false
                                    AdHolder.dialog?.dismiss()
                                    AdHolder.dialog = null
                                }
                            }
                            // A stored ad reaches this branch only when it is older than the
                            // four-hour window. The dialog is closed and that ad is shown without
                            // a new load.
                            if (AnimationState.appOpenAd != null) {
                                Log.e(TAG, "loadAd: ad is not null")
                                adLoadJob?.cancel()

                                try {
                                    AdHolder.dialog?.let {
                                        if (it.isShowing) {
                                            it.dismiss()
                                            AdHolder.dialog = null
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                showAppOpenAd(activity)
                            } else {
                                // Handling of the load result is left to AppOpenLoadCallback,
                                // which receives this App and the activity.
                                isLoadingAd = true
                                val request: AdRequest = AdRequest.Builder().build()
                                AppOpenAd.load(
                                    activity,
                                    adUnitId,
                                    request,
                                    AppOpenLoadCallback(this@App, activity)
                                )
                            }
                        }
                    }
                }
            }
        }

        Log.e(TAG, "onResume: ")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e(TAG, "onStop: ")
    }

    override fun onStart(owner: LifecycleOwner) {
        Log.e(TAG, "onStart: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * A started activity becomes the one an app open ad is shown over.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        // Stopping records the activity the same way pausing does, so the later of the two events
        // wins.
        pausedActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        pausedActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Clears the reference when any activity is destroyed, even one that was not the current
     * activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    fun showAppOpenAd(activity: Activity) {
        Log.e(TAG, "activity show :  " + activity.javaClass.simpleName)


        // The ad is blocked when both the given activity and the last paused one are excluded
        // screens, as in onResume.
        if (excludedActivities.contains(activity.javaClass.name) && pausedActivity != null && excludedActivities.contains(
                pausedActivity!!.javaClass.name
            )
        ) {
            Log.e(TAG, "ad not allowed: ")
            return
        }

        if (isAdShowing) {
            Log.e("App", "The app open ad is already showing.")
            return
        }

        // The ad is shown only while adsEnabled is false and AnimationState.adsDisabled is not
        // true.
        if (adsEnabled || AnimationState.adsDisabled.value == true) {
            return
        }

        if (AnimationState.isShowingFullScreenAd) {
            Log.e(TAG, "cant load: ")
            return
        }

        Log.e(TAG, "ad ? : " + AnimationState.appOpenAd)
        // The callback is set before show, so every outcome resets the shared state. A null stored
        // ad makes both this assignment and the show call do nothing.
        AnimationState.appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AnimationState.appOpenAd = null
                isAdShowing = false
                isLoadingAd = false
                // isShowingFullScreenAd stays true for 2000 ms after dismissal, so an onResume in
                // that window logs instead of loading another ad.
                Handler(Looper.getMainLooper()).postDelayed({
                    AnimationState.isShowingFullScreenAd = false
                }, 2000)
            }

            // A failed show clears every flag at once, with no delay.
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                AnimationState.appOpenAd = null
                isAdShowing = false
                isLoadingAd = false
                AnimationState.isShowingFullScreenAd = false
            }

            // The stored ad is dropped as soon as it is on screen, so the next eligible resume has
            // to load a new one.
            override fun onAdShowedFullScreenContent() {
                isAdShowing = true
                AnimationState.isShowingFullScreenAd = true
                AnimationState.appOpenAd = null
            }
        }
        AnimationState.appOpenAd?.show(activity)
    }
}

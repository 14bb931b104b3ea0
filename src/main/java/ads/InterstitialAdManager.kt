package ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ads.FullScreenAdCallback
import app.navigation.AdNextStep
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Loads and shows the interstitial that stands before a navigation. Every show call ends in
 * exactly one of the caller's continuations: the "shown" one after a loaded ad was closed (or
 * failed to show), the "failed" one when no ad could be shown. Premium and rewarded users get the
 * "failed" continuation at once and no load.
 */
object InterstitialAdManager {
    private const val TAG = "ADS_MANAGER"

    /** How long a show that has to load first waits for the ad before going on without it. */
    private const val LOAD_TIMEOUT_MS = 8000L

    /** The loaded interstitial not shown yet; FullScreenAdCallback kind 2 drops it once used. */
    @JvmField
    var mainAd: InterstitialAd? = null

    /** The same ad as mainAd, kept as a field for the screens that read it under this name. */
    @JvmField
    var interstitialAd: InterstitialAd? = null

    /** Ad unit ids of the placements; empty until the ads config names them. */
    @JvmField
    var interstitialAdId: String = ""

    @JvmField
    var adUnitId: String = ""

    @JvmField
    var startAd: String = ""

    @JvmField
    var appValueF: String = ""

    @JvmField
    var appValueG: String = ""

    @JvmField
    var appValueI: String = ""

    @JvmField
    var appValueL: String = ""

    @JvmField
    var appValueM: String = ""

    @JvmField
    var appValueO: String = ""

    @JvmField
    var appValueQ: String = ""

    @JvmField
    var appValueS: String = ""

    /** True from the moment an ad is shown until finishAdFlow closes the flow. */
    @JvmField
    var adFlowState: Boolean = false

    /**
     * Keeps one request in flight; later callers only queue in waiting.
     */
    private var isLoading = false
    /**
     * Unit of the most recent load request; finishAdFlow reloads it.
     */
    private var lastAdUnitId: String? = null

    /** Callers waiting for the load in progress; each is told once whether an ad arrived. */
    private val waiting = ArrayList<(Boolean) -> Unit>()

    /** Starts loading an interstitial ahead of its show, unless the user gets no ads. */
    fun loadInterstitial(activity: Activity, adUnitId: String) {
        if (!isAdFree(activity)) {
            load(activity, adUnitId, null)
        }
    }

    /** Same as loadInterstitial; the onboarding screen preloads through this name. */
    fun loadInterstitialAd(activity: Activity, adUnitId: String) {
        loadInterstitial(activity, adUnitId)
    }

    /**
     * Shows the interstitial and then runs onLoaded; runs onFailed when no ad can be shown. With
     * showAlways an ad not loaded yet is loaded now (up to LOAD_TIMEOUT_MS); otherwise only a
     * preloaded ad is shown, and a miss starts a load for the next call.
     */
    @JvmStatic
    fun showInterstitialWithCallbacks(
        onLoaded: () -> Any?,
        onFailed: () -> Any?,
        activity: Activity,
        adUnitId: String,
        showAlways: Boolean
    ) {
        // onFailed runs before this returns, and no load starts.
        if (isAdFree(activity)) {
            onFailed()
            return
        }
        val ad = mainAd
        if (ad != null) {
            // A held ad is shown whatever showAlways and adUnitId say, even one loaded for another
            // unit.
            show(activity, ad, AdNextStep { onLoaded() })
            return
        }
        if (!showAlways) {
            // onFailed runs first. The load that follows fills mainAd for a later call.
            onFailed()
            load(activity, adUnitId, null)
            return
        }
        // settled makes sure only one of the load result and the timeout goes on.
        var settled = false
        // Main looper: the timeout and the load result both run on the main thread, so settled
        // needs no lock.
        val handler = Handler(Looper.getMainLooper())
        val timeout = Runnable {
            if (!settled) {
                settled = true
                Log.e(TAG, "Interstitial load timed out")
                onFailed()
            }
        }
        // With 8000 ms and no result, onFailed runs and a later load result is ignored.
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS)
        load(activity, adUnitId) { loaded ->
            if (!settled) {
                settled = true
                // Removed so the finished timer is not left pending.
                handler.removeCallbacks(timeout)
                val loadedAd = mainAd
                // If the activity is finishing, onFailed runs and the ad stays in mainAd for the
                // next show.
                if (loaded && loadedAd != null && !activity.isFinishing) {
                    show(activity, loadedAd, AdNextStep { onLoaded() })
                } else {
                    onFailed()
                }
            }
        }
    }

    /**
     * The same, for continuations written against the Java Function0 interface (such as
     * DataSelectionLauncher), which Kotlin does not take as a function type.
     */
    @JvmName("showInterstitialWithActions")
    fun showInterstitialWithCallbacks(
        onLoaded: kotlin.jvm.functions.Function0<*>,
        onFailed: kotlin.jvm.functions.Function0<*>,
        activity: Activity,
        adUnitId: String,
        showAlways: Boolean
    ) {
        // The Function0 results are ignored, as in the lambda form.
        showInterstitialWithCallbacks({ onLoaded.invoke() }, { onFailed.invoke() }, activity, adUnitId, showAlways)
    }

    /** The same show under the name some screens call it by. */
    @JvmStatic
    fun showInterstitial(
        onLoaded: () -> Any?,
        onFailed: () -> Any?,
        activity: Activity,
        adUnitId: String,
        showAlways: Boolean
    ) {
        showInterstitialWithCallbacks(onLoaded, onFailed, activity, adUnitId, showAlways)
    }

    /**
     * Shows a preloaded interstitial and moves on after it; without one, moves on at once and
     * starts a load for the next call.
     */
    fun showInterstitial(activity: Activity, next: AdNextStep, adUnitId: String) {
        // Both paths call moveNext, so next runs exactly once, with or without an ad.
        showInterstitialWithCallbacks({ next.moveNext() }, { next.moveNext() }, activity, adUnitId, false)
    }

    /** Shows a preloaded interstitial, then runs onAdDismissed; onAdFailed when there is none. */
    fun showInterstitial(
        activity: Activity,
        adUnitId: String,
        onAdDismissed: () -> Unit,
        onAdFailed: () -> Unit
    ) {
        showInterstitialWithCallbacks(onAdDismissed, onAdFailed, activity, adUnitId, false)
    }

    /**
     * Closes the ad flow of a screen that is leaving: when a shown ad was part of it, the flow is
     * marked over and the next interstitial starts loading for the following screen.
     */
    fun finishAdFlow(activity: Activity, inFlow: Boolean) {
        if (!inFlow) {
            return
        }
        // adFlowState is reset only when the leaving screen took part in the flow.
        adFlowState = false
        val unit = lastAdUnitId
        // Reloads the unit of the latest request, which may belong to another placement.
        if (unit != null && !isAdFree(activity)) {
            load(activity, unit, null)
        }
    }

    /** Shows ad once; FullScreenAdCallback kind 2 runs next after it was closed or failed to show. */
    private fun show(activity: Activity, ad: InterstitialAd, next: AdNextStep) {
        // Cleared before showing, so the same ad can never be shown twice; the next show needs a
        // new load.
        mainAd = null
        interstitialAd = null
        // Stays true until finishAdFlow, not just until the ad closes.
        adFlowState = true
        ad.fullScreenContentCallback = FullScreenAdCallback(next, 2)
        ad.show(activity)
    }

    /**
     * Loads an interstitial into mainAd unless one is there or already loading; onResult, if
     * given, learns whether an ad is there once the load ends.
     */
    private fun load(context: Context, adUnitId: String, onResult: ((Boolean) -> Unit)?) {
        // Recorded even when no new load starts.
        lastAdUnitId = adUnitId
        if (mainAd != null) {
            // With an ad held, onResult runs synchronously before this returns.
            onResult?.invoke(true)
            return
        }
        if (onResult != null) {
            // Queued before the isLoading check, so a caller that joins a running load is told
            // when that load ends.
            waiting.add(onResult)
        }
        if (isLoading) {
            return
        }
        isLoading = true
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.e(TAG, "Main Interstitial loaded.")
                    mainAd = interstitialAd
                    this@InterstitialAdManager.interstitialAd = interstitialAd
                    finishLoad(true)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e(TAG, "Main Interstitial failed to load: ${loadAdError.message}")
                    finishLoad(false)
                }
            })
    }

    private fun finishLoad(loaded: Boolean) {
        // Reset before the callbacks run, so any of them can start a new load.
        isLoading = false
        // Copied and cleared first. A callback that loads again then queues into the fresh list
        // and is not run in this round.
        val callbacks = ArrayList(waiting)
        waiting.clear()
        for (callback in callbacks) {
            callback(loaded)
        }
    }
}

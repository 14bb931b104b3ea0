/*
 * Handles the result of an app-open ad load. On either outcome it cancels app.adLoadJob, closes
 * the shared loading dialog and clears app.isLoadingAd. A loaded ad is kept in
 * AnimationState.appOpenAd along with its load time. It is shown at once only while app.adsAllowed
 * is true, which is the window DelayedFlagReset holds open for seven seconds.
 */
package app.ads

import ads.AdHolder
import android.app.Activity
import android.util.Log
import app.backup.AnimationState
import com.example.smartswitchaws.app.App
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadCallback(private val app: App, private val activity: Activity) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        app.adLoadJob?.cancel()
        try {
            // If dismiss throws, the exception is ignored and loadingDialog is left set.
            AdHolder.loadingDialog?.takeIf { it.isShowing }?.let {
                AdHolder.loadingDialog?.dismiss()
                AdHolder.loadingDialog = null
            }
        } catch (e: Exception) {
        }
        val errorMessage = "error loading : ${loadAdError.message}"
        Log.e(App.tag, errorMessage)
        app.isLoadingAd = false
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        Log.e(App.tag, "Ad resume was loaded.")
        appOpenAd.setImmersiveMode(true)
        AnimationState.appOpenAd = appOpenAd
        app.isLoadingAd = false
        app.adLoadTime = Date().time
        // Both branches cancel the job and close the dialog, but only this one shows the ad;
        // otherwise it just stays in AnimationState.appOpenAd.
        if (app.adsAllowed) {
            app.adLoadJob?.cancel()
            try {
                AdHolder.loadingDialog?.takeIf { it.isShowing }?.let {
                    AdHolder.loadingDialog?.dismiss()
                    AdHolder.loadingDialog = null
                }
            } catch (e: Exception) {
            }
            app.showAppOpenAd(activity)
        } else {
            app.adLoadJob?.cancel()
            try {
                AdHolder.loadingDialog?.takeIf { it.isShowing }?.let {
                    AdHolder.loadingDialog?.dismiss()
                    AdHolder.loadingDialog = null
                }
            } catch (e: Exception) {
            }
        }
    }
}

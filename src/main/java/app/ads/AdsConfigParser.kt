/*
 * Reads the ads_config JSON string from Firebase Remote Config and copies selected switches and
 * ids into static fields on App and AdHolder. Fields are written in document order as each key is
 * read. A failure partway through therefore keeps the values already written and leaves the rest
 * at whatever they held before, and the exception is only logged.
 */
package app.ads

import ads.AdHolder
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.example.smartswitchaws.app.App
import org.json.JSONObject

class AdsConfigParser(private val app: App, private val configStore: FirebaseRemoteConfig) {
    fun parse() {
        val jsonString = configStore.getString("ads_config")

        try {
            val root = JSONObject(jsonString)

            // When enabled is false, parsing stops here and every other ad field keeps its
            // previous value.
            App.adsEnabled = root.getBoolean("enabled")

            if (App.adsEnabled) {
                // Values that are not stored are still read, so a missing key aborts parsing.
                val appOpen = root.getJSONObject("AppOpen")
                appOpen.getBoolean("enabled")
                appOpen.getString("ad_unit_id")

                val interstitial = root.getJSONObject("Interstitial")
                interstitial.getBoolean("enabled")
                interstitial.getString("inter_main_id")
                interstitial.getString("inter_premium_id")
                interstitial.getBoolean("inter_premium_enabled")
                interstitial.getInt("load_counter")

                val banner = root.getJSONObject("Banner")
                // Example: if Banner has enabled true but lacks banner_home_Collapsible,
                // bannerEnabled becomes true while all three collapsible flags and everything from
                // Native onward stay unchanged.
                App.bannerEnabled = banner.getBoolean("enabled")
                banner.getString("banner_home_id")
                banner.getString("banner_connection_id")
                banner.getString("banner_selection_screen_id")
                App.bannerHomeCollapsible = banner.getBoolean("banner_home_Collapsible")
                App.bannerConnectionCollapsible = banner.getBoolean("banner_connection_Collapsible")
                App.bannerSelectionCollapsible = banner.getBoolean("banner_selection_Collapsible")

                val nativeAd = root.getJSONObject("Native")
                App.nativeEnabled = nativeAd.getBoolean("enabled")
                nativeAd.getString("native_id")
                nativeAd.getString("native_onboarding_id")
                AdHolder.nativeExitDialogAdId = nativeAd.getString("native_exit_dialog_id")

                val rectBanner = root.getJSONObject("RectBanner")
                App.rectBannerEnabled = rectBanner.getBoolean("enabled")
                rectBanner.getString("ad_unit_id")

                val rewarded = root.getJSONObject("Rewarded")
                rewarded.getBoolean("enabled")
                AdHolder.rewardedAdUnitId = rewarded.getString("ad_unit_id")
            }
        } catch (e: Exception) {
            // Malformed JSON, a missing object or key, or a value JSONObject cannot convert all
            // end here.
            Log.e("TAG", "Error parsing JSON: ${e.message}")
        }
    }
}

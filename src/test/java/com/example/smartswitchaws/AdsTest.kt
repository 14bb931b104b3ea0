package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import ads.AdHolder
import ads.ContinueAction
import ads.InterstitialAdManager
import ads.NativeAdInflater
import ads.RewardedAdHolder
import com.example.smartswitchaws.ads.TemplateView
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Every ad placement through the ads stand-in: failed loads let the app go on; a test's own ad is shown. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        AdHolder.dialog = null
        AdHolder.isLoading = false
        InterstitialAdManager.mainAd = null
        RewardedAdHolder.rewardedAd = null
    }

    @After
    fun defaults() {
        App.adsEnabled = true
        AdLoader.nextNativeAd = null
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** App-open ad on return to the foreground: the loading dialog covers the screen, the load fails, the dialog goes and the screen stays usable. */
    @Test
    fun appOpenOnForegroundGoesOnWhenTheLoadFails() {
        App.adsEnabled = false
        val home = open(HomeActivity::class.java)
        app.onResume(ProcessLifecycleOwner.get())
        assertTrue(app.isLoadingAd)
        assertTrue(AdHolder.dialog!!.isShowing)
        ShadowLooper.idleMainLooper()
        assertFalse(app.isLoadingAd)
        assertNull(AdHolder.dialog)
        assertFalse(home.isFinishing)
    }

    /** Leaving the plans screen opened as "directPremium" waits on an interstitial; with none it leaves at once. */
    @Test
    fun interstitialBeforeLeavingThePlansGoesOnWithoutAnAd() {
        val plans = open(SubscriptionPlansActivity::class.java, "from" to "directPremium")
        plans.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(plans.isFinishing)
    }

    /** An interstitial a test's own code loaded is shown first, and the screen leaves once it is closed. */
    @Test
    fun aLoadedInterstitialIsShownBeforeThePlansScreenLeaves() {
        val plans = open(SubscriptionPlansActivity::class.java, "from" to "directPremium")
        val ad = InterstitialAd()
        InterstitialAdManager.mainAd = ad
        plans.onBackPressed()
        assertFalse(plans.isFinishing)
        assertNotNull(ad.fullScreenContentCallback)
        ShadowLooper.idleMainLooper()
        assertTrue(plans.isFinishing)
        assertNull(InterstitialAdManager.mainAd)
    }

    /** The language screen's banner: the failed load hides its slot. */
    @Test
    fun aBannerSlotIsHiddenWhenItsLoadFails() {
        val screen = open(LanguageActivity::class.java, "from" to "settings")
        val frame = screen.findViewById<View>(R.id.adFrame)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, frame.visibility)
        assertFalse(screen.isFinishing)
    }

    private fun online() {
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The older onboarding's native slot: a failed load stops the shimmer and hides the slot. */
    @Test
    fun aNativeSlotHidesShimmerAndSlotWhenTheLoadFails() {
        online()
        val screen = open(OnboardingActivity::class.java)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, screen.binding.shimmerLayout.visibility)
        assertEquals(View.GONE, screen.binding.adContainer.visibility)
    }

    private fun testAd(headline: String) = object : NativeAd() {
        override fun getHeadline() = headline
        override fun getCallToAction() = "Install"
        override fun getAdvertiser() = "Example Ads"
    }

    /** A native ad a test's own code hands in fills the onboarding slot: the shimmer goes, the template stays. */
    @Test
    fun aLoadedNativeAdFillsTheOnboardingSlot() {
        online()
        AdLoader.nextNativeAd = testAd("Fast transfer")
        val screen = open(OnboardingActivity::class.java)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, screen.binding.shimmerLayout.visibility)
        assertEquals(View.VISIBLE, screen.binding.adContainer.visibility)
        assertEquals(1, screen.binding.adContainer.childCount)
    }

    /** NativeAdInflater with the template layout: the loaded ad's texts show in the TemplateView. */
    @Test
    fun theTemplateViewShowsALoadedNativeAd() {
        val screen = open(OnboardingActivity::class.java)
        val container = RelativeLayout(screen)
        var loaded = false
        AdLoader.nextNativeAd = testAd("Fast transfer")
        NativeAdInflater(container, R.layout.layout_native_dynamic_large_nosubtitle, screen.layoutInflater, screen, "native",
            object : ContinueAction {
                override fun onAdLoaded() { loaded = true }
                override fun onAdFailed() {}
            }).run()
        ShadowLooper.idleMainLooper()
        assertTrue(loaded)
        val template = container.findViewById<TemplateView>(R.id.my_template)
        assertEquals("Fast transfer", template.findViewById<TextView>(R.id.primary).text.toString())
        assertEquals("Install", template.findViewById<TextView>(R.id.cta).text.toString())
        assertEquals("Example Ads", template.findViewById<TextView>(R.id.secondary).text.toString())
    }

    private fun openCloneRewardDialog(): Pair<PhoneCloneActivity, android.app.Dialog> {
        val screen = open(PhoneCloneActivity::class.java)
        screen.handleDeniedPermission()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return screen to dialog
    }

    /** Phone clone's rewarded unlock: with no ad the user is told so and contacts stay locked. */
    @Test
    fun phoneCloneRewardWithoutAnAdStaysLocked() {
        val (screen, dialog) = openCloneRewardDialog()
        dialog.findViewById<View>(R.id.cloneWatchAdButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isPcRewarded)
        assertFalse(prefs.getBoolean("isPCRewarded", false))
    }

    /** Phone clone's rewarded unlock: a test's own ad grants the reward, whose timer clears it again at the end. */
    @Test
    fun phoneCloneRewardUnlocksUntilItsTimeIsUp() {
        val (screen, dialog) = openCloneRewardDialog()
        RewardedAdHolder.rewardedAd = RewardedAd()
        dialog.findViewById<View>(R.id.cloneWatchAdButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isPcRewarded)
        assertTrue(prefs.getBoolean("isPCRewarded", false))
        assertTrue(prefs.getString("pcRewardExpiryTime", "")!!.isNotEmpty())
        assertFalse(dialog.isShowing)
        assertNull(RewardedAdHolder.rewardedAd)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertFalse(screen.isPcRewarded)
        assertFalse(prefs.getBoolean("isPCRewarded", true))
    }
}

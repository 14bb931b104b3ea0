package com.example.smartswitchaws

import app.backup.AnimationState
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdsConfigParser
import app.media.ContactsFragment
import app.util.DateUtils
import ads.AdHolder
import ads.AdSize2
import ads.AdState
import ads.BannerAdManager
import ads.BannerAds
import ads.ContinueAction
import ads.InterstitialAdManager
import ads.NativeAdInflater
import ads.RewardedAdHolder
import com.example.smartswitchaws.ads.TemplateView
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.AppOpenAdActivity
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.greenrobot.eventbus.EventBus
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
    /**
     * The cast holds because Robolectric builds the application class the manifest names.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Mode 0 is MODE_PRIVATE; the premium, reward and first-visit flags these tests set and read
     * live in "my_prefs".
     */
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)

    @Before
    fun device() {
        // The ad holders and the premium state are static and outlive each test, so each one is
        // emptied here; an ad or dialog left by an earlier test would change what the next test
        // sees.
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        AdHolder.dialog = null
        AdHolder.isLoading = false
        InterstitialAdManager.mainAd = null
        RewardedAdHolder.rewardedAd = null
        // Unpaid, whatever an earlier test left in the app-wide premium state.
        AnimationState.premiumState.value = false
    }

    /** Screens opened by a test; closed after it, so none of them still listens to the app-wide ad state. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun defaults() {
        // Each screen is closed on its own, so one that fails to close does not leave the rest
        // open.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // Restores what tests change: ads on, no queued native ad, and banner loads not filled.
        App.adsEnabled = true
        AdLoader.nextNativeAd = null
        com.google.android.gms.ads.AdView.fillNext = false
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() takes the screen through create, start and resume.
        val controller = Robolectric.buildActivity(type, intent).setup()
        opened.add(controller)
        // Runs the work the screen posted while starting, such as ad load results, before the test
        // asserts.
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    /** App-open ad on return to the foreground: the loading dialog covers the screen, the load fails, the dialog goes and the screen stays usable. */
    @Test
    fun appOpenOnForegroundGoesOnWhenTheLoadFails() {
        // With ads off the load fails, but the loading dialog still shows first; idling below
        // delivers the failure.
        App.adsEnabled = false
        val home = open(HomeActivity::class.java)
        // Calls the process-foreground hook directly, as a return from the background would.
        app.onResume(ProcessLifecycleOwner.get())
        assertTrue(app.isLoadingAd)
        assertTrue(AdHolder.dialog!!.isShowing)
        // The failure arrives through the looper, so the dialog stays until this idle.
        ShadowLooper.idleMainLooper()
        assertFalse(app.isLoadingAd)
        assertNull(AdHolder.dialog)
        assertFalse(home.isFinishing)
    }

    /** Leaving the plans screen opened as "directPremium" waits on an interstitial; with none it leaves at once. */
    @Test
    fun interstitialBeforeLeavingThePlansGoesOnWithoutAnAd() {
        // Opened as "directPremium", the entry this screen waits on an interstitial for when
        // leaving.
        val plans = open(SubscriptionPlansActivity::class.java, "from" to "directPremium")
        plans.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(plans.isFinishing)
    }

    /** An interstitial a test's own code loaded is shown first, and the screen leaves once it is closed. */
    @Test
    fun aLoadedInterstitialIsShownBeforeThePlansScreenLeaves() {
        val plans = open(SubscriptionPlansActivity::class.java, "from" to "directPremium")
        // A queued ad makes back wait. The screen stays until the ad's content callback runs on
        // the looper, and the used ad is cleared so it is not shown twice.
        val ad = InterstitialAd()
        InterstitialAdManager.mainAd = ad
        plans.onBackPressed()
        assertFalse(plans.isFinishing)
        // The screen hooks its own callback so it learns when the ad closes.
        assertNotNull(ad.fullScreenContentCallback)
        ShadowLooper.idleMainLooper()
        assertTrue(plans.isFinishing)
        assertNull(InterstitialAdManager.mainAd)
    }

    /** The language screen's banner: the failed load hides its slot. */
    @Test
    fun aBannerSlotIsHiddenWhenItsLoadFails() {
        val screen = open(LanguageActivity::class.java, "from" to "settings")
        // Looked up before idling, while the banner load has not failed yet.
        val frame = screen.findViewById<View>(R.id.adFrame)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, frame.visibility)
        assertFalse(screen.isFinishing)
    }

    /** The language screen's banner shows a banner a test's own code lets load. */
    @Test
    fun aBannerSlotShowsALoadedBanner() {
        // Lets the next AdView load succeed, so the banner is added to the slot.
        com.google.android.gms.ads.AdView.fillNext = true
        val screen = open(LanguageActivity::class.java, "from" to "settings")
        val frame = screen.findViewById<android.view.ViewGroup>(R.id.adFrame)
        assertEquals(View.VISIBLE, frame.visibility)
        assertTrue(frame.getChildAt(0) is com.google.android.gms.ads.AdView)
    }

    private fun online() {
        // Gives the active network the internet capability, so screens that check for a connection
        // go on to load their native ad.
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
        // Read after idling, so the failure callback has run.
        assertEquals(View.GONE, screen.binding.shimmerLayout.visibility)
        assertEquals(View.GONE, screen.binding.adContainer.visibility)
    }

    /**
     * Overrides only the three texts the template shows in primary, cta and secondary.
     */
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
        // A single child: the inflated template, with the placeholder gone.
        assertEquals(1, screen.binding.adContainer.childCount)
    }

    /** NativeAdInflater with the template layout: the loaded ad's texts show in the TemplateView. */
    @Test
    fun theTemplateViewShowsALoadedNativeAd() {
        val screen = open(OnboardingActivity::class.java)
        // A bare container, so it holds only the views the inflater adds.
        val container = RelativeLayout(screen)
        var loaded = false
        AdLoader.nextNativeAd = testAd("Fast transfer")
        // This layout holds the TemplateView with id my_template that is checked below.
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
        // The screen offers the dialog once the phone has been read (PhoneCloneActionCallback
        // kind 1 waits for ivClone to go).
        waitFor { screen.binding.ivClone.visibility == View.GONE }
        // The denied-permission path is what offers the rewarded unlock dialog.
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
        // The toast text is compared exactly, so rewording the string breaks this test.
        assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast())
        // The screen flag and the saved flag must both stay false.
        assertFalse(screen.isPcRewarded)
        assertFalse(prefs.getBoolean("isPCRewarded", false))
    }

    /** Phone clone's rewarded unlock: a test's own ad grants the reward, whose timer clears it again at the end. */
    @Test
    fun phoneCloneRewardUnlocksUntilItsTimeIsUp() {
        val (screen, dialog) = openCloneRewardDialog()
        // Queued after the dialog opens and before the tap, so the tap finds the ad.
        RewardedAdHolder.rewardedAd = RewardedAd()
        dialog.findViewById<View>(R.id.cloneWatchAdButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isPcRewarded)
        assertTrue(prefs.getBoolean("isPCRewarded", false))
        // The stored expiry is what a later opening reads, as
        // aPassedPhoneCloneRewardIsOverOnOpening checks.
        assertTrue(prefs.getString("pcRewardExpiryTime", "")!!.isNotEmpty())
        assertFalse(dialog.isShowing)
        // The used ad is dropped, so it cannot be shown again.
        assertNull(RewardedAdHolder.rewardedAd)
        // Sixty-one minutes of looper time; the reward's timer must fire within it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertFalse(screen.isPcRewarded)
        assertFalse(prefs.getBoolean("isPCRewarded", true))
    }

    private fun homeTab(): HomeFragment {
        // Marks the first home visit as done and the premium dialog as shown, so home opens on its
        // tab with no dialog over it.
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaa", false).putBoolean("premiuDialogShownKeyaaa", true).commit()
        val home = open(HomeActivity::class.java)
        ShadowLooper.idleMainLooper()
        // single() fails if the tab is missing or added twice.
        return home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /** The home tab's refreshing ad slot: asked for on a later visit, the failed load hides it. */
    @Test
    fun theHomeAdSlotIsHiddenWhenItsLoadFails() {
        val tab = homeTab()
        // Set on a later visit; that visit asks for the refreshing ad.
        assertTrue(tab.shouldRepeat)
        assertEquals(View.GONE, tab.binding.adContainer.visibility)
    }

    /** The home tab's ad slot shows a native ad a test's own code hands in. */
    @Test
    fun theHomeAdSlotShowsALoadedNativeAd() {
        AdLoader.nextNativeAd = testAd("Fast transfer")
        val tab = homeTab()
        val slot = tab.binding.adContainer
        assertEquals(View.VISIBLE, slot.visibility)
        assertEquals("Fast transfer", slot.findViewById<TextView>(R.id.primary).text.toString())
    }

    private fun exitDialogNativeSlot(): com.facebook.shimmer.ShimmerFrameLayout {
        online()
        // Only the first-visit flag is set before home opens; back on home then opens the exit
        // dialog checked below.
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaa", false).commit()
        val home = open(HomeActivity::class.java)
        home.onBackPressed()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return dialog.findViewById(R.id.shimmerlayout)
    }

    /** Home's exit dialog: when its native ad fails to load, the placeholder's shimmer stops and hides. */
    @Test
    fun theExitDialogShimmerStopsWhenItsNativeAdFails() {
        val shimmer = exitDialogNativeSlot()
        assertFalse(shimmer.isShimmerStarted)
        assertFalse(shimmer.isShimmerVisible)
    }

    /** Home's exit dialog shows a native ad a test's own code hands in, in place of the placeholder. */
    @Test
    fun theExitDialogShowsALoadedNativeAd() {
        AdLoader.nextNativeAd = testAd("Fast transfer")
        val slot = exitDialogNativeSlot()
        // The shimmer layout itself takes the loaded ad, so it stays visible.
        assertEquals(View.VISIBLE, slot.visibility)
        assertEquals("Fast transfer", slot.findViewById<TextView>(R.id.primary).text.toString())
    }

    /** AppOpenAdActivity (no line starts it; started directly): back is held, a failed ad closes it half a second later, else it closes after 3 s. */
    @Test
    fun theAppOpenPlaceholderClosesAfterTheAd() {
        // Built directly rather than through open(), because the screen closes itself.
        val failed = Robolectric.buildActivity(AppOpenAdActivity::class.java).setup().get()
        failed.onBackPressed()
        // Back is ignored while the ad is pending.
        assertFalse(failed.isFinishing)
        // The screen learns the ad's outcome from EventBus.
        EventBus.getDefault().post(AdState.AD_FAILED)
        assertFalse(failed.adPending)
        // 600 ms is past the half-second close delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(failed.isFinishing)
        val waiting = Robolectric.buildActivity(AppOpenAdActivity::class.java).setup().get()
        // 3100 ms is past the 3 s wait when no outcome is posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertTrue(waiting.isFinishing)
    }

    private fun contactsPage(): ContactsFragment {
        // Both permissions are granted up front, so the page loads contacts and does not ask.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS)
        val controller = Robolectric.buildActivity(
            DataSelectionActivity::class.java, Intent(app, DataSelectionActivity::class.java).putExtra("category", 5)
        ).setup()
        opened.add(controller)
        val screen = controller.get()
        ShadowLooper.idleMainLooper()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        // The title gains "(" once contacts have loaded off the main thread, so it is polled.
        waitFor { page.binding.contactsTitle.text.contains("(") }
        return page
    }

    private fun waitFor(condition: () -> Boolean) {
        // The 10 s bound makes a page that never loads fail the next assertion instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // The sleep gives background threads time; the idle runs what they post to the main
            // thread.
            Thread.sleep(50)
        }
        // A last idle after success or timeout runs what the final check posted.
        ShadowLooper.idleMainLooper()
    }

    /** The contacts page's select-all for an unpaid user offers the rewarded ad; with no ad the user is told so and it stays locked. */
    @Test
    fun contactsRewardWithoutAnAdStaysLocked() {
        val page = contactsPage()
        page.binding.selectAllButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.watchAdBtn).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(page.rewarded)
        assertFalse(prefs.getBoolean("is_reward", false))
    }

    /** The contacts page's rewarded unlock: a test's own ad grants the reward and select-all opens. */
    @Test
    fun contactsRewardUnlocksSelectAll() {
        // One contact, so select-all shows a count of 1 below.
        DeviceContent.install()
        DeviceContent.addContact("Ann", "+15550001")
        val page = contactsPage()
        page.binding.selectAllButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Queued after the dialog opens and before the tap.
        RewardedAdHolder.rewardedAd = RewardedAd()
        dialog.findViewById<View>(R.id.watchAdBtn).performClick()
        // The reward is set by background work, so the test waits for both the pref and the label.
        waitFor { prefs.getBoolean("is_reward", false) && page.binding.rewardText.visibility == View.VISIBLE }
        assertTrue(page.rewarded)
        assertTrue(prefs.getBoolean("is_reward", false))
        assertEquals(View.VISIBLE, page.binding.rewardText.visibility)
        assertFalse(dialog.isShowing)

        // Select-all now picks every contact, and a second tap drops them all again.
        val count = (page.requireActivity() as DataSelectionActivity).binding.countText
        page.binding.selectAllButton.performClick()
        waitFor { count.text.toString() == "1" }
        assertEquals("1", count.text.toString())
        page.binding.selectAllButton.performClick()
        waitFor { count.text.toString() == "0" }
        assertEquals("0", count.text.toString())
    }

    // ---- rules ----

    private val adsConfig = """{"enabled":true,
        "AppOpen":{"enabled":true,"ad_unit_id":"open"},
        "Interstitial":{"enabled":true,"inter_main_id":"main","inter_premium_id":"prem","inter_premium_enabled":false,"load_counter":2},
        "Banner":{"enabled":false,"banner_home_id":"h","banner_connection_id":"c","banner_selection_screen_id":"s",
                  "banner_home_Collapsible":true,"banner_connection_Collapsible":false,"banner_selection_Collapsible":true},
        "Native":{"enabled":false,"native_id":"n","native_onboarding_id":"no","native_exit_dialog_id":"exit-native"},
        "RectBanner":{"enabled":false,"ad_unit_id":"rect"},
        "Rewarded":{"enabled":true,"ad_unit_id":"rewarded-unit"}}"""

    private fun parse(json: String) {
        val config = FirebaseRemoteConfig.getInstance()
        // The parser reads ads_config from Remote Config, and a default value gives it that
        // without a fetch.
        config.setDefaultsAsync(mapOf("ads_config" to json))
        try {
            AdsConfigParser(app, config).parse()
        } finally {
            // Cleared in finally, so a failed parse leaves no config behind for later tests.
            config.setDefaultsAsync(emptyMap())
        }
    }

    /** The ads_config JSON: the flags and ids it stores go into App; "enabled": false keeps the rest; bad JSON changes nothing. */
    @Test
    fun theAdsConfigIsReadIntoTheAppSettings() {
        // These App flags are static; they are saved and restored so other tests keep their
        // values.
        val saved = listOf(App.bannerEnabled, App.bannerHomeCollapsible, App.bannerSelectionCollapsible, App.nativeEnabled, App.rectBannerEnabled)
        try {
            parse(adsConfig)
            assertTrue(App.adsEnabled)
            assertFalse(App.bannerEnabled)
            assertTrue(App.bannerHomeCollapsible)
            assertFalse(App.bannerConnectionCollapsible)
            assertTrue(App.bannerSelectionCollapsible)
            assertFalse(App.nativeEnabled)
            assertFalse(App.rectBannerEnabled)
            assertEquals("exit-native", AdHolder.nativeExitDialogAdId)
            assertEquals("rewarded-unit", AdHolder.rewardedAdUnitId)

            // Set to true first, so it would turn false if a disabled config still applied its
            // groups.
            App.bannerEnabled = true
            parse("""{"enabled":false,"Banner":{"enabled":false}}""")
            assertFalse(App.adsEnabled)
            assertTrue(App.bannerEnabled)

            App.adsEnabled = true
            // Malformed JSON and empty JSON are both ignored and change nothing.
            parse("not json")
            parse("")
            assertTrue(App.adsEnabled)
            assertTrue(App.bannerEnabled)
        } finally {
            App.bannerEnabled = saved[0]; App.bannerHomeCollapsible = saved[1]; App.bannerSelectionCollapsible = saved[2]
            App.nativeEnabled = saved[3]; App.rectBannerEnabled = saved[4]
            AdHolder.nativeExitDialogAdId = ""; AdHolder.rewardedAdUnitId = ""
        }
    }

    /** Premium and rewarded users: no interstitial (the navigation goes on at once), no banner, no app-open load; premium also hides native slots. */
    @Test
    fun premiumAndRewardedUsersSkipAds() {
        // Ads off, so any app-open dialog below could only come from the premium check failing to
        // stop it.
        App.adsEnabled = false
        for (flag in listOf("is_premium", "is_reward")) {
            // clear() leaves only this pass's flag set.
            prefs.edit().clear().putBoolean(flag, true).commit()
            val home = open(HomeActivity::class.java)
            val ad = InterstitialAd()
            InterstitialAdManager.mainAd = ad
            var went = ""
            // The second lambda is the without-ad path, and it must run at once.
            InterstitialAdManager.showInterstitialWithCallbacks({ went = "after ad" }, { went = "without ad" }, home, "inter", true)
            assertEquals("without ad", went)
            // The queued ad is kept, not used.
            assertTrue(InterstitialAdManager.mainAd === ad)
            InterstitialAdManager.mainAd = null

            val banner = android.widget.FrameLayout(home)
            BannerAdManager.loadAd(home, banner, "banner", "test")
            assertEquals(View.GONE, banner.visibility)

            // Emptied first, so a null afterwards shows that no dialog was opened.
            AdHolder.dialog = null
            app.onResume(ProcessLifecycleOwner.get())
            assertNull(AdHolder.dialog)
            assertFalse(app.isLoadingAd)
        }
        // Only premium hides native slots, so this part runs for "is_premium" alone.
        prefs.edit().clear().putBoolean("is_premium", true).commit()
        val home = open(HomeActivity::class.java)
        val slot = android.widget.FrameLayout(home)
        BannerAds.loadAd(home, slot, "native", AdSize2.SMALL)
        assertEquals(View.GONE, slot.visibility)
        assertFalse(AdHolder.isLoading)
    }

    /** The contacts reward runs out: a stored expiry starts the countdown, whose end clears the reward and locks select-all again. */
    @Test
    fun aContactsRewardIsClearedWhenItsTimeIsUp() {
        // Written in the app's own expiry format, one minute ahead.
        val expiry = java.time.LocalDateTime.now().plusMinutes(1).format(DateUtils.expiryFormatter())
        prefs.edit().putBoolean("isRewarded", true).putString("rewardExpiryTime", expiry).commit()
        val page = contactsPage()
        assertTrue(page.rewarded)
        // Two minutes is past the expiry, so the countdown ends.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertFalse(page.rewarded)
        assertFalse(prefs.getBoolean("isRewarded", true))
        assertEquals(View.VISIBLE, page.binding.unlockAnimation.visibility)
    }

    /** A phone clone reward whose time has passed is over when the screen opens. */
    @Test
    fun aPassedPhoneCloneRewardIsOverOnOpening() {
        // One minute in the past, so the reward is over before the screen opens.
        val expiry = java.time.LocalDateTime.now().minusMinutes(1).format(DateUtils.expiryFormatter())
        prefs.edit().putBoolean("isPCRewarded", true).putString("pcRewardExpiryTime", expiry).commit()
        val screen = open(PhoneCloneActivity::class.java)
        assertFalse(screen.isPcRewarded)
        assertFalse(prefs.getBoolean("isPCRewarded", true))
    }
}

/*
 * Every test opens the screen under test with Robolectric, taps its views, and reads what
 * followed. The results come from the queue of started intents, the "my_prefs" preferences, the
 * Paper books, the Firebase database, the shown dialogs and the log. Home screens come only from
 * home(), which records each controller so closeHomes can tear it down after the test. tap() lets
 * two seconds pass, empties the intent queue, clicks, then lets one more second pass so the failed
 * ad load releases the navigation. click() does the same without moving the clock. Reading an
 * intent removes it, so a test reads nextStartedActivity once per action.
 */
package com.example.smartswitchaws

import host.forgetFileProviderRoots
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import app.models.HistoryEntry
import app.premium.OfferDialogFragment
import io.paperdb.Paper
import java.io.File
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferHelpActivity
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.ScanQRCodeActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import com.example.smartswitchaws.view.activities.UninstallActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The home screen's jobs that go through the interstitial (which the ads stand-in never fills),
 * its drawer, sale card, first-visit sheet, review request and referral credit; the settings rows
 * 0 and 4 to 7; uninstall's "keep"; the transfer guide.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * The Robolectric application; "my_prefs" is the preference file that the home screen, the
     * first-visit sheet and the referral credit write.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    @Before
    fun device() {
        // forgetFileProviderRoots runs first, then external storage and a fixed Android id are
        // set, all before any screen is built.
        forgetFileProviderRoots()
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
    }

    /** Home screens opened by a test; closed after it, so none still listens to the app-wide banner request. */
    private val homes = mutableListOf<org.robolectric.android.controller.ActivityController<HomeActivity>>()

    @After
    fun closeHomes() {
        // runCatching keeps one failing teardown, such as that of a home whose setup threw, from
        // skipping the rest or hiding the test's own result.
        homes.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * The controller is added before setup(), so a home whose setup throws is still closed. idle()
     * then runs what setup posted, so the first-visit sheet is already found right after this
     * returns.
     */
    private fun home(intent: Intent = Intent(app, HomeActivity::class.java)): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).also { homes.add(it) }.setup().get().also { idle() }

    /**
     * Runs the main-looper tasks already due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Time passes as for a user looking at the screen, so debounced buttons take the next tap. */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Each read of nextStartedActivity removes one intent; the loop stops when the queue is empty,
     * so later reads see only intents from the next action.
     */
    private fun drain() { while (shadowOf(app).nextStartedActivity != null) { } }

    /** Taps [view] a moment after the screen opened; the failed ad load lets the navigation go on. */
    private fun tap(view: View): Intent? {
        // Two seconds pass, so the debounce the buttons apply right after the screen opens no
        // longer swallows the tap.
        pass(2)
        drain()
        view.performClick()
        // One more second lets the ad's failure callback run and the navigation it holds back
        // start.
        pass(1)
        return shadowOf(app).nextStartedActivity
    }

    /**
     * single() fails unless exactly one HomeFragment is attached.
     */
    private fun homeTab(activity: HomeActivity): HomeFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    @Test
    fun sendOpensDataSelectionForALocalSendAfterTheFailedAd() {
        // The flag starts true, so the later check shows that Send cleared it.
        prefs.edit().putBoolean("PHONE_CLONE", true).commit()
        val next = tap(homeTab(home()).binding.sendCard)!!
        assertEquals(DataSelectionActivity::class.java.name, next.component?.className)
        // The defaults passed, -1 and true, are the opposite of the expected values, so a missing
        // extra fails the check.
        assertEquals(0, next.getIntExtra("category", -1))
        assertFalse(next.getBooleanExtra("remote_transfer", true))
        assertFalse(prefs.getBoolean("PHONE_CLONE", true))
        // Send also marks the first home visit as done.
        assertTrue(prefs.getBoolean("firstTimeOnHomeKeyaaaanew", false))
    }

    @Test
    fun receiveOpensTheConnectionScreenAsReceiverOnALaterVisit() {
        // With the first visit already marked done, this is the later visit the test is about.
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaanew", true).commit()
        val next = tap(homeTab(home()).binding.receiveCard)!!
        assertEquals(ActivitySelectConnection::class.java.name, next.component?.className)
        assertEquals("local_transfer_receive", next.getStringExtra("receiver_user"))
    }

    @Test
    fun remoteUploadOpensDataSelectionForARemoteTransfer() {
        val next = tap(homeTab(home()).binding.remoteSendCard)!!
        assertEquals(DataSelectionActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("remote_transfer", false))
    }

    @Test
    fun scanQrWithTheCameraAllowedOpensTheScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val tab = homeTab(home())
        // The remote receive card opens the code dialog, whose scan button is looked up inside
        // that dialog.
        tab.binding.remoteReceiveCard.performClick()
        val next = tap(tab.codeDialog.findViewById(R.id.scanQrButton))!!
        assertEquals(ScanQRCodeActivity::class.java.name, next.component?.className)
        assertFalse(tab.codeDialog.isShowing)
    }

    @Test
    fun scanQrWithoutTheCameraExplainsFirst() {
        val tab = homeTab(home())
        tab.binding.remoteReceiveCard.performClick()
        // With no camera permission granted, a plain click swaps the code dialog for the
        // explanation dialog.
        tab.codeDialog.findViewById<View>(R.id.scanQrButton).performClick()
        assertFalse(tab.codeDialog.isShowing)
        assertTrue(tab.caeraPremDialog.isShowing)
        tab.caeraPremDialog.findViewById<View>(R.id.closeButton).performClick()
        assertFalse(tab.caeraPremDialog.isShowing)
    }

    @Test
    fun phoneCloneOpensTheCloneScreenAfterTheFailedAd() {
        val next = tap(home().layoutMainBinding.actionButton)!!
        assertEquals(PhoneCloneSendReceive::class.java.name, next.component?.className)
        // The clone flag is set to true when the clone screen is started.
        assertTrue(prefs.getBoolean("PHONE_CLONE", false))
    }

    @Test
    fun theMenuTabsPhoneCloneRowGoesTheSameWay() {
        val activity = home()
        // The tools button switches to the menu tab; its phone clone row is then found through the
        // activity.
        activity.layoutMainBinding.toolsButton.performClick()
        val next = tap(activity.findViewById(R.id.phoneCloneItem))!!
        assertEquals(PhoneCloneSendReceive::class.java.name, next.component?.className)
    }

    /** The drawer row [row] of the open drawer is tapped; the drawer closes. */
    private fun drawerRow(row: (binding.NavHeaderBinding) -> View): Pair<HomeActivity, Intent?> {
        // A fresh home for each row, so every row is tapped in a drawer that is open and
        // untouched.
        val activity = home()
        val drawer: DrawerLayout = activity.binding.drawer
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        // The header binding is read by reflection from the navHeaderBinding field, with access
        // checks turned off.
        val header = HomeActivity::class.java.getDeclaredField("navHeaderBinding")
            .apply { isAccessible = true }.get(activity) as binding.NavHeaderBinding
        // Intents started while home opened are dropped, so the next read is the row's.
        drain()
        row(header).performClick()
        pass(1)
        // computeScroll steps the drawer's settling, and idle() runs what that posts, so
        // isDrawerOpen reflects the row's close.
        drawer.computeScroll()
        idle()
        return activity to shadowOf(app).nextStartedActivity
    }

    @Test
    fun theDrawersRowsDoWhatTheirListenersSay() {
        // Each row is checked against the screen or intent its listener starts, whatever the row's
        // name.
        assertEquals(HistoryScreen::class.java.name, drawerRow { it.shareItem }.second?.component?.className)

        // A chooser wrapping ACTION_SEND, whose text is the store link built from the package
        // name.
        val share = drawerRow { it.feedbackItem }.second!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, sent.getStringExtra(Intent.EXTRA_TEXT))

        val page = drawerRow { it.rateItem }.second!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.startsWith("https://"))

        // Both rows open the market details page for this package and close the drawer.
        for (store in listOf(drawerRow { it.privacyItem }, drawerRow { it.moreAppsItem })) {
            assertEquals("market://details?id=" + app.packageName, store.second?.dataString)
            assertFalse(store.first.binding.drawer.isDrawerOpen(GravityCompat.START))
        }

        // The close image and the language row start nothing and only close the drawer.
        for (closing in listOf(drawerRow { it.closeImage }, drawerRow { it.languageItem })) {
            assertEquals(null, closing.second)
            assertFalse(closing.first.binding.drawer.isDrawerOpen(GravityCompat.START))
        }
    }

    @Test
    fun theSaleCardOpensTheYearlySaleAndHides() {
        val activity = home()
        val next = tap(activity.findViewById(R.id.premium_dialog_inner))!!
        assertEquals(CommonSaleActivity::class.java.name, next.component?.className)
        assertEquals("yearly", next.getStringExtra("plan"))
        assertEquals("from_premium_card", next.getStringExtra("user_from"))
        // After the tap the sale card is hidden, not just left behind the new screen.
        assertEquals(View.GONE, activity.secondDialogLayout.visibility)
    }

    @Test
    fun theSaleCardCountsDownTwoMinutesAndThenHides() {
        val activity = home()
        assertEquals(View.VISIBLE, activity.secondDialogLayout.visibility)
        // After 61 s, a two-minute count has about 59 s left, so hours and minutes read 00 and
        // seconds lie in 55..59, which allows for when the ticks land.
        pass(61)
        assertEquals(listOf("00", "00"), listOf(activity.hoursTextView, activity.minutesTextView).map { it.text.toString() })
        assertTrue(activity.secondsTextView.text.toString().toInt() in 55..59)
        // Another 60 s reaches zero; all three fields read 00 and the card is gone.
        pass(60)
        assertEquals(listOf("00", "00", "00"), listOf(activity.hoursTextView, activity.minutesTextView, activity.secondsTextView).map { it.text.toString() })
        assertEquals(View.GONE, activity.secondDialogLayout.visibility)

        // A home opened after the countdown ran out shows no card, even after its menu icon is
        // tapped.
        val hidden = home()
        hidden.findViewById<View>(R.id.iv_menu).performClick()
        assertEquals(View.GONE, hidden.secondDialogLayout.visibility)
    }

    @Test
    fun aRewardedUserSeesNoSaleCard() {
        prefs.edit().putBoolean("is_reward", true).commit()
        assertEquals(View.GONE, home().secondDialogLayout.visibility)
    }

    /**
     * The sheet is found by its tag, and the cast throws if no sheet was added.
     */
    private fun firstVisitSheet(activity: HomeActivity): OfferDialogFragment =
        activity.supportFragmentManager.findFragmentByTag("aaaa") as OfferDialogFragment

    @Test
    fun theFirstVisitSheetsCloseOpensLanguagesFromTheDashboard() {
        val activity = home()
        val sheet = firstVisitSheet(activity)
        // Intents started while home opened are dropped, so the next read is the close button's.
        drain()
        sheet.requireView().findViewById<View>(R.id.closeButton).performClick()
        idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, next.component?.className)
        assertEquals("dash", next.getStringExtra("from"))
        // The default true makes a missing key fail, so this proves closing stored false.
        assertFalse(prefs.getBoolean("firstTimeOnHomeKeyaaaa", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFirstVisitSheetsCheckoutOpensThePlans() {
        val activity = home()
        val sheet = firstVisitSheet(activity)
        drain()
        sheet.requireView().findViewById<View>(R.id.checkoutButton).performClick()
        idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SubscriptionPlansActivity::class.java.name, next.component?.className)
        assertEquals("sds", next.getStringExtra("from"))
        // isAdded is false, so the sheet was removed after checkout.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aLaterVisitShowsNoSheet() {
        // With the flag already false this is a later visit, and no fragment with that tag is
        // added.
        prefs.edit().putBoolean("firstTimeOnHomeKeyaaaa", false).commit()
        assertEquals(null, home().supportFragmentManager.findFragmentByTag("aaaa"))
    }

    @Test
    fun anInvitedInstallCreditsItsReferrerOnce() {
        // The referrer's node under "referral" is written first, with 2 rewards.
        val referral = FirebaseDatabase.getInstance().reference.child("referral").child("ref-home-1")
        referral.setValue(mapOf("rewards" to 2L))
        // reward true and a saved referrer id are the state home reads to credit a referrer.
        prefs.edit().putBoolean("reward", true).putString("savedReferrerId", "ref-home-1").commit()
        home()
        // One second lets home's credit write reach the database.
        pass(1)
        var rewards: Long? = null
        // get() completes asynchronously; idle() runs its success listener on the main looper
        // before the check.
        referral.child("rewards").get().addOnSuccessListener { rewards = it.getValue(Long::class.java) }
        idle()
        // 2 became 3, one credit. The flags are then cleared: reward false and the saved id empty.
        assertEquals(3L, rewards)
        assertFalse(prefs.getBoolean("reward", true))
        assertEquals("", prefs.getString("savedReferrerId", null))

        // A second home, opened with the flags cleared, leaves the count at 3, so the credit is
        // given once.
        home()
        pass(1)
        referral.child("rewards").get().addOnSuccessListener { rewards = it.getValue(Long::class.java) }
        idle()
        assertEquals(3L, rewards)
    }

    @Test
    fun aFirstInviteCreatesTheReferrersEntry() {
        // No node exists yet for this referrer.
        prefs.edit().putBoolean("reward", true).putString("savedReferrerId", "ref-home-2").commit()
        home()
        pass(1)
        var rewards: Long? = null
        FirebaseDatabase.getInstance().reference.child("referral").child("ref-home-2").child("rewards").get()
            .addOnSuccessListener { rewards = it.getValue(Long::class.java) }
        idle()
        // The first credit creates the node with rewards 1.
        assertEquals(1L, rewards)
    }

    /** Play's review library logs each request it is given; this host has no Play Store, so no sheet follows. */
    private fun reviewRequests() = ShadowLog.getLogs().count { it.tag == "PlayCore" && it.msg.contains("requestInAppReview") }

    @Test
    fun aSuccessAsksPlayForAReviewAndHomeStaysUsable() {
        home()
        // A plain home makes no review request.
        assertEquals(0, reviewRequests())
        // Opened with from set to success, home asks Play for a review once, stays open, and its
        // extra card still opens settings.
        val activity = home(Intent(app, HomeActivity::class.java).putExtra("from", "success"))
        pass(1)
        assertEquals(1, reviewRequests())
        assertFalse(activity.isFinishing)
        assertEquals(SettingActivity::class.java.name, tap(activity.layoutMainBinding.extraCard)?.component?.className)
    }

    @Test
    fun backShowsTheExitDialogWhoseButtonsComeAfterAMomentAndExitLeavesTheApp() {
        val activity = home()
        activity.onBackPressed()
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val exit = dialog.findViewById<View>(R.id.native_more)
        // The exit button starts invisible and appears after three seconds.
        assertEquals(View.INVISIBLE, exit.visibility)
        pass(3)
        assertEquals(View.VISIBLE, exit.visibility)
        // native_back dismisses the dialog, and home stays.
        dialog.findViewById<View>(R.id.native_back).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // Four seconds pass before the tap, so the second dialog's exit button is visible; tapping
        // it finishes home.
        pass(4)
        val again = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.native_more).performClick()
        assertFalse(again.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theSettingsPlanPagerMovesItsDotsAndShowsTheVersion() {
        val screen = settings()
        // The version text shows the installed package's versionName.
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, screen.binding.versionText.text.toString())
        val pager = screen.binding.pager
        // An exact 1080 by 600 measure and layout give the pager a page width for the fake drag.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 600)
        assertTrue(pager.beginFakeDrag())
        // A 700-pixel leftward drag, over half the 1080 width, settles on page 1 after a second.
        pager.fakeDragBy(-700f)
        pager.endFakeDrag()
        pass(1)
        assertEquals(1, pager.currentItem)
        // The page index is also stored as "position"; the default -1 fails if it is absent.
        assertEquals(1, prefs.getInt("position", -1))
        // indicatorLayout holds three image views here, and only the second shows dots_img.
        val dots = (0 until screen.binding.indicatorLayout.childCount).map { screen.binding.indicatorLayout.getChildAt(it) as android.widget.ImageView }
        assertEquals(listOf(R.drawable.inactive_dot_color, R.drawable.dots_img, R.drawable.inactive_dot_color),
            dots.map { shadowOf(it.drawable).createdFromResId })
    }

    /** Waits (up to 10 s) until [ready] holds, idling the main looper while the background reads. */
    private fun await(ready: () -> Boolean) {
        // 200 rounds of 50 ms give the 10 s; after that it returns without failing, and the test's
        // own assertions then report the failure.
        repeat(200) {
            idle()
            if (ready()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun historyFromHomeShowsNothingUntilATypeIsPickedFromTheTitleMenu() {
        // The book is emptied, so beach.jpg is the only received entry.
        Paper.book("data_history").destroy()
        val received = File(app.filesDir, "beach.jpg").apply { writeText("jpeg") }
        Paper.book("data_history").write("1_beach.jpg", HistoryEntry(received.path, "Received"))
        val intent = tap(home().layoutMainBinding.filesButton)!!
        assertEquals(null, intent.getStringExtra("navigation"))
        val screen = Robolectric.buildActivity(HistoryScreen::class.java, intent).setup().get()
        idle()
        // Opened with no navigation extra, the screen puts no fragment in the frame.
        assertEquals(null, screen.supportFragmentManager.findFragmentById(R.id.frame))

        screen.binding!!.titleButton.performClick()
        val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        val upload = popup.menu.findItem(R.id.uploadFiles)
        // The popup's click listener is called directly with the upload item, as a tap on that
        // item would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(upload)
        idle()
        val list = screen.contentFragment!!
        assertEquals(list, screen.supportFragmentManager.findFragmentById(R.id.frame))
        assertEquals(upload.title.toString(), screen.binding!!.titleButton.text.toString())
        await { list.binding?.recyclerView?.adapter != null }

        val recycler = list.binding!!.recyclerView
        // Measuring and laying out the list gives row 0 a view holder to click.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        drain()
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The row opens ACTION_VIEW on a content URI under the "<package>.provider" authority and
        // the internal_files path, typed image/jpeg, with read permission granted.
        assertEquals("content://" + app.packageName + ".provider/internal_files/beach.jpg", open.dataString)
        assertEquals("image/jpeg", open.type)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun theRemoteHistoryListsFilesReceivedByKeyAndUploaded() {
        // Both remote books are emptied, so each holds only the entry written below.
        Paper.book("data_history_received_remote").destroy()
        Paper.book("data_history_send_remote").destroy()
        val got = File(app.filesDir, "notes.pdf").apply { writeText("pdf") }
        val sent = File(app.filesDir, "clip.mp4").apply { writeText("mp4") }
        Paper.book("data_history_received_remote").write("1", HistoryEntry(got.path, "Received"))
        Paper.book("data_history_send_remote").write("2", HistoryEntry(sent.path, "Sent"))
        val screen = Robolectric.buildActivity(HistoryScreen::class.java,
            Intent(app, HistoryScreen::class.java).putExtra("navigation", "RemoteTransfer")).setup().get()
        // RemoteTransfer opens the secondary fragment; its dialog field being set is taken as the
        // sign that its lists are loaded.
        val list = screen.secondaryFragment!!
        await { list.dialog != null }
        assertEquals("Remote Transfer", screen.binding!!.titleButton.text.toString())
        assertEquals(listOf("notes.pdf"), list.history.map { it.name })
        assertEquals(listOf("clip.mp4"), list.sendHistory.map { it.name })
        assertEquals(View.VISIBLE, list.binding!!.recyclerView.visibility)
    }

    private fun settings(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Like tap() but without moving the clock: drain the queue, click, idle, then read the next
     * intent.
     */
    private fun click(view: View): Intent? {
        drain()
        view.performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun settingsRowsZeroAndFourToSevenDoWhatTheirKindsSay() {
        val screen = settings()
        assertEquals(NewYearSaleActivity::class.java.name, click(screen.binding.premiumIcon)?.component?.className)
        // The privacy row opens the market details page for this package.
        assertEquals("market://details?id=" + app.packageName, click(screen.binding.privacyPolicyLayout)?.dataString)
        val page = click(screen.binding.rateUsLayout)!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.startsWith("https://"))
        for (row in listOf(screen.binding.feedbackLayout, screen.binding.shareAppLayout)) {
            val chooser = click(row)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
        }
    }

    @Test
    fun keepingTheAppGoesHomeAfterTheFailedAd() {
        val screen = Robolectric.buildActivity(UninstallActivity::class.java).setup().get()
        val next = tap(screen.findViewById(R.id.firstLayout))!!
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        // The whole flags value is compared, so exactly CLEAR_TOP and SINGLE_TOP must be set, and
        // nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, next.flags)
        assertTrue(screen.isFinishing)

        val back = Robolectric.buildActivity(UninstallActivity::class.java).setup().get()
        // The image in the same row also goes home; it is checked on a fresh screen.
        assertEquals(HomeActivity::class.java.name, tap(back.findViewById(R.id.firstImage))?.component?.className)
    }

    @Test
    fun theTransferGuideShowsTheWayItWasOpenedFor() {
        // Each triple is a user_from value, the title it must show, and the string array whose
        // first step must begin the steps text.
        val guides = listOf(
            Triple("share_nearby", "Share NearBy", R.array.help_nearby_send_steps),
            Triple("remote", "Share Remotely", R.array.help_remote_send_steps),
            Triple("phone_clone", "Phone Clone", R.array.help_clone_send_steps)
        )
        for ((from, title, steps) in guides) {
            val screen = Robolectric.buildActivity(LocalTransferHelpActivity::class.java,
                Intent(app, LocalTransferHelpActivity::class.java).putExtra("user_from", from)).setup().get()
            idle()
            assertEquals(title, screen.binding.titleText.text.toString())
            val firstStep = app.resources.getStringArray(steps).first()
            // The steps are numbered, so the text begins with "1. " and then the first step.
            assertTrue(screen.findViewById<android.widget.TextView>(R.id.helpPageSteps).text.startsWith("1. $firstStep"))
            // Every way of opening the guide has two pages and two tabs.
            assertEquals(2, screen.binding.viewPager.adapter!!.itemCount)
            assertEquals(2, screen.binding.tabLayout.tabCount)
            screen.binding.backButton.performClick()
            assertTrue(screen.isFinishing)
        }
    }
}

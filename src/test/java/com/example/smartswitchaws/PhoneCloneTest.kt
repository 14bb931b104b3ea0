/*
 * Covers phone clone across two screens. The send/receive chooser routes its buttons, help link
 * and back to other activities. The sending screen reads media, contacts and apps into category
 * rows and builds the selection and send text from toggled categories. It gates clone-all behind a
 * reward or premium, and on send it saves the selection and a history entry. Each test starts from
 * device(), which installs the fake content and empties the shared selection. fillDevice() seeds
 * known files, so counts and sizes can be traced. Loading runs in the background, so cloneScreen()
 * and waitFor() poll the main looper against real time.
 */
package com.example.smartswitchaws

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.models.HistoryEntry
import app.util.DateUtils
import app.models.TransferFile
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.paperdb.Paper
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

/** Phone clone: the send/receive choice and the sending side's categories, gate and send. */
@RunWith(RobolectricTestRunner::class)
class PhoneCloneTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        DeviceContent.install()
        // sharedItems is reached through the class rather than an instance, so it outlives each
        // activity; it is emptied so that one test's selection cannot count in the next.
        PhoneCloneActivity.sharedItems.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks [view] and names the screen started next. */
    private fun click(view: View): Intent? {
        // Each nextStartedActivity call pops one intent, so looping until null drains earlier
        // starts and the return value is only what this click started.
        while (shadowOf(app).nextStartedActivity != null) { }
        view.performClick()
        idle()
        // Null when the click starts nothing, which several tests assert.
        return shadowOf(app).nextStartedActivity
    }

    private fun sendReceive(user: String? = null): PhoneCloneSendReceive {
        val intent = Intent(app, PhoneCloneSendReceive::class.java)
        // The user extra is set only when given; the value "onBoarding" changes where back leads.
        if (user != null) intent.putExtra("user", user)
        return Robolectric.buildActivity(PhoneCloneSendReceive::class.java, intent).setup().get()
    }

    @Test
    fun sendOpensTheCloneScreen() {
        assertEquals(PhoneCloneActivity::class.java.name, click(sendReceive().binding.sendBtn)?.component?.className)
    }

    @Test
    fun receiveOpensTheConnectionAsPhoneCloneReceiver() {
        val next = click(sendReceive().binding.receiveBtn)!!
        assertEquals(ActivitySelectConnection::class.java.name, next.component?.className)
        assertEquals("phone_clone_receiver", next.getStringExtra("receiver_user"))
    }

    @Test
    fun theOptionsButtonAndTheHelpCenterLinkOpenHelp() {
        val screen = sendReceive()
        assertEquals(HelpActivity::class.java.name, click(screen.binding.optionsBtn)?.component?.className)
        // The info text must carry exactly one ClickableSpan (single() fails on none or several),
        // and the text it covers must read "Help Center".
        val text = screen.binding.phoneCloneInfoTxt.text as android.text.Spanned
        val link = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single()
        assertEquals("Help Center", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        // Calling onClick on the span stands in for a tap on those words; the options click's
        // intent was already consumed, so the next started intent is the link's.
        link.onClick(screen.binding.phoneCloneInfoTxt)
        assertEquals(HelpActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun backGoesHomeOnlyWhenComingFromOnboarding() {
        val fromOnboarding = sendReceive("onBoarding")
        // From onboarding, back opens home and finishes; from anywhere else it only finishes and
        // starts nothing.
        assertEquals(HomeActivity::class.java.name, click(fromOnboarding.binding.backBtn)?.component?.className)
        assertTrue(fromOnboarding.isFinishing)
        val fromHome = sendReceive()
        assertNull(click(fromHome.binding.backBtn))
        assertTrue(fromHome.isFinishing)
    }

    /** The clone screen on a device whose storage (and, if [contacts], contacts) access is granted. */
    private fun cloneScreen(contacts: Boolean = true): PhoneCloneActivity {
        // Storage is granted through the all-files app-op. Contacts are granted only when asked
        // for, so the contacts prompt can be tested.
        allowStorage(true)
        if (contacts) shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val activity = Robolectric.buildActivity(PhoneCloneActivity::class.java).setup().get()
        // The phone has been read once ivClone goes (PhoneCloneActionCallback kind 1 waits for it
        // too); btnShare already shows once the apps are read.
        waitFor { activity.binding.ivClone.visibility == View.GONE }
        return activity
    }

    private fun allowStorage(granted: Boolean) {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Idles the main looper until [done], for at most 10 s of the loaders' background work. */
    private fun waitFor(done: () -> Boolean) {
        // Wall-clock time is used because the loaders work on other threads that the paused looper
        // does not drive; the 50 ms sleep gives them time to post results.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        // One last idle and check after the deadline lets a result posted at the very end still
        // pass; otherwise the test fails with "timed out".
        idle()
        assertTrue("timed out", done())
    }

    private fun fillDevice() {
        // Sizes give even totals: photos are 2048 + 1024 = 3072 B, shown as 3.00 KB; video 4096 B
        // shows as 4.00 KB; audio 3072 B as 3.00 KB; the 512 B pdf stays in bytes.
        DeviceContent.addMedia("images", "DCIM", "a.jpg", 2048, "image/jpeg")
        DeviceContent.addMedia("images", "DCIM", "b.jpg", 1024, "image/jpeg")
        DeviceContent.addMedia("video", "Movies", "c.mp4", 4096, "video/mp4")
        DeviceContent.addMedia("audio", "Music", "d.mp3", 3072, "audio/mpeg")
        DeviceContent.addMedia("file", "Documents", "e.pdf", 512, "application/pdf")
        DeviceContent.addContact("Ann", "+15550001")
        DeviceContent.addApp("org.example.notes", "Notes", 5120)
    }

    @Test
    fun eachCategoryShowsItsCountAndSize() {
        fillDevice()
        val b = cloneScreen().binding
        // The row format is count, the word with "'s", two spaces, a bar, two spaces, then size:
        // KB with two decimals, or whole bytes below 1 KB.
        assertEquals("2 Photo's  |  3.00 KB", b.photosTitle.text.toString())
        assertEquals("1 Video's  |  4.00 KB", b.videosTitle.text.toString())
        assertEquals("1 Music's  |  3.00 KB", b.musicTitle.text.toString())
        assertEquals("1 Document's  |  512 B", b.documentsTitle.text.toString())
        // The installed apps are this app and the one added.
        assertTrue(b.appsTitle.text.toString(), b.appsTitle.text.startsWith("2 App's  |  "))
        // The contacts row is polled on its own rather than assumed ready after cloneScreen().
        waitFor { b.contactsTitle.text.toString() == "1 Contact's" }
        // Unpaid: the contacts row stays locked behind the reward offer.
        assertEquals(View.VISIBLE, b.rewardContainer.visibility)
    }

    @Test
    fun togglingCategoriesUpdatesTheSendText() {
        fillDevice()
        val b = cloneScreen().binding
        assertEquals("Send", b.sendButton.text.toString())
        // messages toggles the photos category, which holds 2 files; videos adds 1 for 3.
        b.messages.performClick()
        assertEquals("Send (2) Files", b.sendButton.text.toString())
        b.videos.performClick()
        assertEquals("Send (3) Files", b.sendButton.text.toString())
        // Turning photos off leaves only the video, giving "Send (1) Files"; that last text is
        // polled rather than read at once.
        b.messages.performClick()
        waitFor { b.sendButton.text.toString() == "Send (1) Files" }
    }

    @Test
    fun cloneAllIsGatedForAnUnpaidUserAndItsPremiumChoiceOpensThePlans() {
        fillDevice()
        val b = cloneScreen().binding
        // With no reward and no premium, rewardButton opens a dialog and the lock stays.
        b.rewardButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, b.rewardContainer.visibility)
        // The dialog's premium button opens PremiumScreen2 tagged phone_clone_rewarded_dialog and
        // closes the dialog, but grants nothing.
        val next = click(dialog.findViewById(R.id.clonePremiumButton))!!
        assertEquals(PremiumScreen2::class.java.name, next.component?.className)
        assertEquals("phone_clone_rewarded_dialog", next.getStringExtra("user_from"))
        assertFalse(dialog.isShowing)
        assertFalse(app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_premium", false))
    }

    @Test
    fun withoutStorageAccessThePromptAsksForItAndTheGrantShowsTheCategories() {
        fillDevice()
        allowStorage(false)
        // Built directly rather than through cloneScreen(), because that helper grants storage and
        // waits for loading.
        val activity = Robolectric.buildActivity(PhoneCloneActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.binding.permissionLayout.visibility)
        val request = click(activity.binding.storageAllowButton)!!
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.action)
        allowStorage(true)
        // Once the app-op reads allowed, the returned settings result makes the screen load, which
        // shows as the photo count appearing.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null)
        waitFor { activity.binding.photosTitle.text.startsWith("2 Photo's") }
        assertEquals(View.GONE, activity.binding.permissionLayout.visibility)
    }

    @Test
    fun withoutContactsAccessThePromptExplainsAndAsks() {
        val activity = cloneScreen(contacts = false)
        assertEquals(View.VISIBLE, activity.binding.fileListLayout.visibility)
        activity.binding.contactsAllowButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.okButton).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // lastRequestedPermission records the runtime request made after the explanation's OK
        // button, with no system dialog involved.
        val asked = shadowOf(activity).lastRequestedPermission
        assertNotNull(asked)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
    }

    @Test
    fun sendSavesTheDataListWritesTheCloneHistoryAndOpensTheConnectionAsPhoneCloneSender() {
        fillDevice()
        val activity = cloneScreen()
        activity.binding.messages.performClick()
        // The key count is taken before sending so that exactly one new history entry can be
        // checked.
        val before = Paper.book("data_history_phone_clone").allKeys.size
        while (shadowOf(app).nextStartedActivity != null) { }
        activity.binding.sendButton.performClick()
        var next: Intent? = null
        // The interstitial before it may wait for its load to fail or time out.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); next = next ?: shadowOf(app).nextStartedActivity; next != null }
        assertEquals(ActivitySelectConnection::class.java.name, next!!.component?.className)
        assertEquals("sender", next!!.getStringExtra("user"))
        assertEquals("phone_clone_sender", next!!.getStringExtra("sender_user"))
        // The selection is stored as JSON under dataList in QuabeBexAwsPref; it must hold just the
        // two photos toggled by messages.
        val saved = app.getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE).getString("dataList", null)
        val files: List<TransferFile> = Gson().fromJson(saved, object : TypeToken<List<TransferFile>>() {}.type)
        assertEquals(setOf("a.jpg", "b.jpg"), files.map { it.name }.toSet())
        val book = Paper.book("data_history_phone_clone")
        assertEquals(before + 1, book.allKeys.size)
        // The entry checked is the one with the greatest key.
        val entry = book.read<HistoryEntry>(book.allKeys.maxOrNull()!!)!!
        assertEquals("Sent", entry.status)
    }

    @Test
    fun sendWithNothingSelectedSaysSo() {
        fillDevice()
        val activity = cloneScreen()
        // With nothing selected, the click starts nothing; the custom toast saying so is polled
        // because it may appear after the click's own work.
        assertNull(click(activity.binding.sendButton))
        waitFor { toastText() == "Select Files to Send" }
    }

    /** The text of the app's latest custom toast (an icon and a text). */
    private fun toastText(): String? {
        // Only a toast with a custom ViewGroup view counts; otherwise this returns null. The
        // message is the first TextView among its children.
        val view = org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? android.view.ViewGroup ?: return null
        return (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()?.text?.toString()
    }

    @Test
    fun categoriesCountOnlyFilesStillOnStorageAndSizeThemByTheStoreOrTheFile() {
        DeviceContent.addMedia("images", "DCIM", "kept.jpg", 2048, "image/jpeg")
        // gone.jpg's file is deleted after its row is added, so that row is skipped and photos
        // total 2048 B = 2.00 KB.
        DeviceContent.addMedia("images", "DCIM", "gone.jpg", 4096, "image/jpeg").delete()
        // A row whose size the store does not know is sized by its file.
        DeviceContent.addMedia("audio", "Music", "a.mp3", 1536, "audio/mpeg")
        // rows maps a media kind to a mutable list of column maps; + builds a new map with _size
        // replaced by 0, so the 1536 B file gives 1.50 KB.
        DeviceContent.rows["audio"]!![0] = DeviceContent.rows["audio"]!![0] + ("_size" to 0L)
        val b = cloneScreen().binding
        assertEquals("1 Photo's  |  2.00 KB", b.photosTitle.text.toString())
        assertEquals("1 Music's  |  1.50 KB", b.musicTitle.text.toString())
        // With no video rows the count is 0 and the size prints as 0 B.
        assertEquals("0 Video's  |  0 B", b.videosTitle.text.toString())
    }

    @Test
    fun theSelectionTextCountsItemsAndSumsTheirSizes() {
        fillDevice()
        val activity = cloneScreen()
        val b = activity.binding
        // Before any toggle the text is the nothing-selected string and send is disabled.
        assertEquals(app.getString(R.string.clone_nothing_selected), b.sharedContacts.text.toString())
        assertFalse(b.sendButton.isEnabled)
        b.messages.performClick()
        b.audios.performClick()
        // Photos (2 items, 3072 B) plus audio (1 item, 3072 B) make 3 items and 6144 B, shown as
        // 6.00 KB, which enables send.
        assertEquals("3 items selected", b.sharedContacts.text.toString())
        assertEquals("6.00 KB", b.selectedSizeText.text.toString())
        assertTrue(b.sendButton.isEnabled)
    }

    private fun rewardUntil(expiry: java.time.LocalDateTime) {
        // Writes the reward flag and an expiry in DateUtils' format; commit() writes
        // synchronously, so the screen built next reads both.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("isPCRewarded", true)
            .putString("pcRewardExpiryTime", expiry.format(DateUtils.dateTimeFormatter())).commit()
    }

    @Test
    fun aRewardUnlocksCloneAllUntilItExpires() {
        fillDevice()
        rewardUntil(java.time.LocalDateTime.now().plusMinutes(30))
        val activity = cloneScreen()
        val b = activity.binding
        assertTrue(activity.isPcRewarded)
        // A reward 30 minutes ahead hides the lock layout and shows the counter.
        assertEquals(View.GONE, b.rewardLayout.visibility)
        assertEquals(View.VISIBLE, b.llCounter.visibility)
        b.rewardButton.performClick()
        idle()
        assertEquals(View.GONE, b.rewardContainer.visibility)
        // While rewarded, the reward button shows no dialog.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        // The countdown ends: the lock comes back and the flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(31))
        assertFalse(activity.isPcRewarded)
        assertEquals(View.VISIBLE, b.rewardLayout.visibility)
        assertFalse(app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("isPCRewarded", true))
    }

    @Test
    fun anExpiredRewardIsClearedAndCloneAllIsGatedAgain() {
        fillDevice()
        // An expiry one minute in the past is found expired at startup, so the flag is cleared
        // before any countdown starts.
        rewardUntil(java.time.LocalDateTime.now().minusMinutes(1))
        val activity = cloneScreen()
        assertFalse(activity.isPcRewarded)
        assertFalse(app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("isPCRewarded", true))
        assertEquals(View.VISIBLE, activity.binding.rewardLayout.visibility)
        activity.binding.rewardButton.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}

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
        PhoneCloneActivity.sharedItems.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks [view] and names the screen started next. */
    private fun click(view: View): Intent? {
        while (shadowOf(app).nextStartedActivity != null) { }
        view.performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    private fun sendReceive(user: String? = null): PhoneCloneSendReceive {
        val intent = Intent(app, PhoneCloneSendReceive::class.java)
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
    fun theOptionsButtonOpensHelp() {
        assertEquals(HelpActivity::class.java.name, click(sendReceive().binding.optionsBtn)?.component?.className)
    }

    @Test
    fun backGoesHomeOnlyWhenComingFromOnboarding() {
        val fromOnboarding = sendReceive("onBoarding")
        assertEquals(HomeActivity::class.java.name, click(fromOnboarding.binding.backBtn)?.component?.className)
        assertTrue(fromOnboarding.isFinishing)
        val fromHome = sendReceive()
        assertNull(click(fromHome.binding.backBtn))
        assertTrue(fromHome.isFinishing)
    }

    /** The clone screen on a device whose storage (and, if [contacts], contacts) access is granted. */
    private fun cloneScreen(contacts: Boolean = true): PhoneCloneActivity {
        allowStorage(true)
        if (contacts) shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val activity = Robolectric.buildActivity(PhoneCloneActivity::class.java).setup().get()
        waitFor { activity.binding.btnShare.visibility == View.VISIBLE }
        return activity
    }

    private fun allowStorage(granted: Boolean) {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Idles the main looper until [done], for at most 10 s of the loaders' background work. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        idle()
        assertTrue("timed out", done())
    }

    private fun fillDevice() {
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
        assertEquals("2 Photo's  |  3.00 KB", b.photosTitle.text.toString())
        assertEquals("1 Video's  |  4.00 KB", b.videosTitle.text.toString())
        assertEquals("1 Music's  |  3.00 KB", b.musicTitle.text.toString())
        assertEquals("1 Document's  |  512 B", b.documentsTitle.text.toString())
        // The installed apps are this app and the one added.
        assertTrue(b.appsTitle.text.toString(), b.appsTitle.text.startsWith("2 App's  |  "))
        waitFor { b.contactsTitle.text.toString() == "1 Contact's" }
        // Unpaid: the contacts row stays locked behind the reward offer.
        assertEquals(View.VISIBLE, b.rewardContainer.visibility)
    }
}

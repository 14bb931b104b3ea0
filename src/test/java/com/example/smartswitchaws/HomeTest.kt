/*
 * Drives the home screen under Robolectric. Each test builds HomeActivity, presses a tile, button,
 * back or dialog control, and then checks one of three things: the activity the app asked to
 * start, which layout became visible, or the toast shown. The click and submitCode helpers first
 * empty the application's queue of started intents and idle the main looper after acting, so the
 * intent they return is the one the press caused. @Before gives every test external storage and a
 * fixed Android ID before any screen is built. The cloud tile's route depends on whether "user" is
 * stored in the "my_prefs" preferences.
 */
package com.example.smartswitchaws

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

/** The home screen's tiles and buttons, and its exit dialog. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Adds an external storage directory, so code that reaches for shared storage during setup
        // finds one.
        ShadowEnvironment.addExternalDir("sdcard")
        // Stores a fixed secure Android ID, so reads of it return this string instead of nothing.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so
     * bindings and click listeners exist before a test presses anything.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Clicks [view] and names the screen started next. */
    private fun click(view: View): Intent {
        // Each check pops one intent, so the empty loop discards every intent started earlier, for
        // example during setup, which would otherwise be returned as this click's result.
        while (shadowOf(app).nextStartedActivity != null) { }
        view.performClick()
        // Runs work the click posted to the main looper, so a screen started from a posted
        // runnable is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theHelpTileOpensHelp() {
        val home = home()
        assertEquals(HelpActivity::class.java.name, click(home.layoutMainBinding.mainCard).component?.className)
    }

    @Test
    fun theCloudTileAsksASignedOutUserToSignIn() {
        val home = home()
        // Robolectric gives each test a fresh application, so no "user" is stored here and the
        // tile takes the signed-out route to sign-in.
        assertEquals(LoginActivity::class.java.name, click(home.layoutMainBinding.sideCard).component?.className)
    }

    @Test
    fun theCloudTileOpensTheVaultForASignedInUser() {
        // commit() writes synchronously, so the stored user is in place before HomeActivity is
        // built.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putString("user", "a@b.example").commit()
        val home = home()
        assertEquals(CloudVaultActivity::class.java.name, click(home.layoutMainBinding.sideCard).component?.className)
    }

    @Test
    fun theSettingsTileOpensSettings() {
        val home = home()
        assertEquals(SettingActivity::class.java.name, click(home.layoutMainBinding.extraCard).component?.className)
    }

    @Test
    fun theFilesButtonOpensHistory() {
        val home = home()
        assertEquals(HistoryScreen::class.java.name, click(home.layoutMainBinding.filesButton).component?.className)
    }

    @Test
    fun theToolsButtonShowsTheBackupTab() {
        val home = home()
        // The tools button only swaps the visible layout and starts no screen, so visibilities are
        // checked directly instead of through click.
        home.layoutMainBinding.toolsButton.performClick()
        assertEquals(View.VISIBLE, home.layoutMainBinding.backupLayout.visibility)
        assertEquals(View.GONE, home.layoutMainBinding.homeLayout.visibility)
    }

    @Test
    fun backShowsTheExitDialog() {
        val home = home()
        // Idling after the back press lets a posted show() run before the latest dialog is
        // fetched.
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog!!.isShowing)
        // The exit dialog is recognised by holding the R.id.native_more view, not merely by being
        // shown.
        assertNotNull(dialog.findViewById<View>(R.id.native_more))
    }
    /** The home tab shown inside the home screen. */
    private fun homeTab(): HomeFragment =
        home().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** Opens the receive dialog, picks "enter code", types [code] and submits it. */
    private fun submitCode(code: String): Intent? {
        // homeTab builds a new home screen on each call, so every submit starts from the first
        // dialog.
        val tab = homeTab()
        tab.binding.remoteReceiveCard.performClick()
        // Clicking the receive card must have created codeDialog; its enter-code button opens a
        // second dialog, which getLatestDialog then returns.
        tab.codeDialog.findViewById<View>(R.id.enterCodeButton).performClick()
        val keyDialog = ShadowDialog.getLatestDialog()
        keyDialog.findViewById<EditText>(R.id.devicecode).setText(code)
        // Empties the started-intent queue so the intent returned is the one the submit caused.
        while (shadowOf(app).nextStartedActivity != null) { }
        keyDialog.findViewById<View>(R.id.submitKey).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null when the submit starts nothing, which the blank-code test relies on.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theHomeTabIsShownAndItsHelpButtonOpensHelp() {
        val tab = homeTab()
        // isVisible holds only when the fragment is added, not hidden and its view is shown.
        assertTrue(tab.isVisible)
        assertEquals(HelpActivity::class.java.name, click(tab.binding.helpButton).component?.className)
    }

    @Test
    fun aCodeOpensTheReceiveScreenWithIt() {
        // The typed code must reach ReceiveDataActivity unchanged as its "key" extra.
        val next = submitCode("k7Q2x9")
        assertEquals(ReceiveDataActivity::class.java.name, next?.component?.className)
        assertEquals("k7Q2x9", next?.getStringExtra("key"))
    }

    @Test
    fun aBlankCodeShowsTheCodeMessage() {
        // Three spaces count as blank: no screen starts and the enter-receive-code message is
        // shown as a toast instead.
        assertEquals(null, submitCode("   "))
        assertEquals(app.getString(R.string.enter_receive_code), ShadowToast.getTextOfLatestToast())
    }
}

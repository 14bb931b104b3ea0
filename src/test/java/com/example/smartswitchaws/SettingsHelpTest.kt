/*
 * Clicks through the settings rows, the help options and the uninstall screen, and checks the
 * intent each click starts. The click helper first empties the application's queue of started
 * intents, then clicks and idles the main looper. Whatever intent it returns therefore came from
 * that click. Binding field names are used as they stand. The assertions on started activities and
 * extras fix which row leads where. The uninstall screen is reached through fixed view ids rather
 * than its binding.
 */
package com.example.smartswitchaws

import android.content.Intent
import android.os.Looper
import android.view.View
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.example.smartswitchaws.view.activities.LocalTransferHelpActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.example.smartswitchaws.view.activities.UninstallActivity

/** The settings rows and the help screen's options. */
@RunWith(RobolectricTestRunner::class)
class SettingsHelpTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun click(view: View): Intent {
        // Each call to nextStartedActivity pops one queued intent, so this empty loop drains the
        // queue.
        while (shadowOf(app).nextStartedActivity != null) { }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The result may be null if the click started nothing. Callers dereference it directly, so
        // a missing intent fails the test.
        return shadowOf(app).nextStartedActivity
    }

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    private fun help() = Robolectric.buildActivity(HelpActivity::class.java).setup().get()

    @Test
    fun theHistoryRowOpensTheTransferHistory() {
        // The row bound as languageLayout is the one that opens the history screen, with the
        // navigation extra DataTransfer.
        val next = click(settings().binding.languageLayout)
        assertEquals(HistoryScreen::class.java.name, next.component?.className)
        assertEquals("DataTransfer", next.getStringExtra("navigation"))
    }

    @Test
    fun theHelpRowOpensHelp() {
        assertEquals(HelpActivity::class.java.name, click(settings().binding.premiumLayout).component?.className)
    }

    @Test
    fun theLanguageRowOpensLanguagesFromSettings() {
        val next = click(settings().binding.moreAppsLayout)
        assertEquals(LanguageActivity::class.java.name, next.component?.className)
        assertEquals("settings", next.getStringExtra("from"))
    }

    @Test
    fun theTutorialRowOpensTheVideo() {
        val next = click(settings().binding.termsLayout)
        assertEquals(Intent.ACTION_VIEW, next.action)
        // Only the https scheme is checked, not the full address.
        assertTrue(next.dataString!!.startsWith("https://"))
    }

    @Test
    fun theBackRowClosesSettings() {
        val screen = settings()
        screen.binding.backButton.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun eachHelpGuideOpensItsTransferGuide() {
        val screen = help()
        // mapOf keeps insertion order, so the three guides are clicked in this order and their
        // results compare to the list below by position.
        val guides = mapOf(
            screen.binding.firstOptionLayout to "share_nearby",
            screen.binding.thirdOptionLayout to "remote",
            screen.binding.secondOptionLayout to "phone_clone"
        ).mapValues { (view, _) -> click(view).let { it.component?.className to it.getStringExtra("user_from") } }
        assertEquals(
            listOf(
                LocalTransferHelpActivity::class.java.name to "share_nearby",
                LocalTransferHelpActivity::class.java.name to "remote",
                LocalTransferHelpActivity::class.java.name to "phone_clone"
            ),
            guides.values.toList()
        )
    }

    @Test
    fun theVideoGuideOpensTheVideo() {
        val next = click(help().binding.fourthOptionLayout)
        assertEquals(Intent.ACTION_VIEW, next.action)
    }

    private fun uninstall() = Robolectric.buildActivity(UninstallActivity::class.java).setup().get()

    /** The uninstall screen's button and its first reason row, by the ids its binding looks up. */
    private val uninstallButton = 2131362003
    private val firstReasonRow = 2131361998

    @Test
    fun uninstallingWithoutAReasonAsksForOne() {
        val screen = uninstall()
        screen.findViewById<View>(uninstallButton).performClick()
        // With no reason selected, the button only shows this toast and starts nothing.
        assertEquals("Please select a reason to uninstall.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun uninstallingWithAReasonOpensTheAppsSystemPage() {
        val screen = uninstall()
        // A reason is selected first. Because click drains the queue before pressing the button,
        // anything the row itself started is not counted.
        screen.findViewById<View>(firstReasonRow).performClick()
        val next = click(screen.findViewById<View>(uninstallButton))
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.action)
        // The data URI is package: followed by the app's own package, so the system settings page
        // opens for this app.
        assertEquals("package:" + app.packageName, next.dataString)
    }
}

/*
 * Each test builds one screen with Robolectric, runs the main-looper work its setup posted, then
 * clicks views, calls spans or drags pagers. It checks the result through the shown dialogs, the
 * "my_prefs" preferences, the app-wide locales and the queue of intents the application was asked
 * to start. The main looper is paused, so nothing posted runs until idle() or a timed idle drains
 * it. Timed idles also move the clock, which the debounced Start button and the self-turning pager
 * need. Reading nextStartedActivity removes that intent from the queue, so a test that starts
 * several screens empties it before the action it checks.
 */
package com.example.smartswitchaws

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.Consumer2
import app.listeners.LanguageAdapter
import com.example.smartswitchaws.view.activities.ConsentScreen
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import java.time.Duration

/**
 * The consent screen and the older onboarding and language screens, and the language screen's
 * Next button and the onboarding pages turned by a swipe. Nothing in the app starts ConsentScreen
 * or OnboardingActivity (ConsentClickListener, the only line naming OnboardingActivity, is
 * registered nowhere), so those two are started directly.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    /**
     * The Robolectric application; its "my_prefs" file is the one the screens write, so the
     * assertions read the language code and the onboarding flag from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    @Before
    fun device() {
        // Before any screen is built, each test gets an external storage directory and a fixed
        // Android id.
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
    }

    /**
     * Runs the main-looper tasks that are already due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user looks at the screen for a moment, so a debounced button takes the first tap. */
    private fun aMomentLater() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * setup() takes the activity through create, start and resume, and idle() then runs what those
     * posted, so the consent sheet is showing when this returns.
     */
    private fun consent(): ConsentScreen =
        Robolectric.buildActivity(ConsentScreen::class.java).setup().get().also { idle() }

    @Test
    fun theConsentSheetShowsItsTextAndClosesOnItsButton() {
        val screen = consent()
        val sheet = screen.dialog
        assertTrue(sheet.isShowing)
        val text = sheet.findViewById<TextView>(R.id.licensesText)!!.text as Spanned
        // single() also proves the text carries exactly one clickable span; none or two would
        // throw.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

        // The sheet is dismissed at once by the click, with no looper idle needed before the
        // check.
        sheet.findViewById<View>(R.id.btnB)!!.performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun thePrivacyLinkOpensThePrivacyDialogAndOkClosesIt() {
        val screen = consent()
        val textView = screen.dialog.findViewById<TextView>(R.id.licensesText)!!
        val text = textView.text as Spanned
        // Calling the span's onClick directly does what a tap on the link text would, without
        // going through touch handling.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(textView)
        // getLatestDialog returns the dialog shown most recently; assertNotSame proves the link
        // opened a second dialog rather than returning the sheet.
        val privacy: Dialog = ShadowDialog.getLatestDialog()
        assertNotSame(screen.dialog, privacy)
        assertTrue(privacy.isShowing)

        privacy.findViewById<View>(R.id.btnPrivacyOkay).performClick()
        assertFalse(privacy.isShowing)
    }

    @Test
    fun thePrivacyButtonOpensThePrivacyDialog() {
        val screen = consent()
        // Unlike the link, this button is found on the activity, and its dialog is reached through
        // the screen's dialogPrivacy field.
        screen.findViewById<View>(R.id.btnPrivacy).performClick()
        assertTrue(screen.dialogPrivacy.isShowing)
        assertTrue(screen.dialogPrivacy.findViewById<View>(R.id.btnPrivacyOkay) != null)
    }

    @Test
    fun theStartButtonClosesTheApp() {
        val screen = consent()
        // Two seconds of clock pass first, because a tap right after opening would be swallowed by
        // the debounce.
        aMomentLater()
        screen.findViewById<View>(R.id.btnStart).performClick()
        // isFinishing is true once finish() has been called, though the activity is not yet
        // destroyed.
        assertTrue(screen.isFinishing)
    }

    private fun oldOnboarding(): OnboardingActivity =
        Robolectric.buildActivity(OnboardingActivity::class.java).setup().get().also { idle() }

    @Test
    fun theOldOnboardingTurnsItsPagesByItselfAndTheDotsFollow() {
        val screen = oldOnboarding()
        assertEquals(4, screen.binding.viewPager.adapter!!.count)
        // Three seconds pass with no touch; the pager must have moved from page 0 to page 1 by
        // itself, and the screen's currentPage and the second dot follow it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, screen.binding.viewPager.currentItem)
        assertEquals(1, screen.currentPage)
        // createdFromResId is the resource a drawable was loaded from, so this checks that the
        // second dot's background became the active dot.
        assertEquals(R.drawable.dots_active, shadowOf(screen.binding.dot2.background).createdFromResId)
    }

    @Test
    fun theOldOnboardingsContinueGoesToTheOldLanguageScreen() {
        val screen = oldOnboarding()
        screen.binding.primaryButton.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LocalizationScreen::class.java.name, next.component?.className)
        assertEquals("fromContinueButton", next.getStringExtra("onbUser"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theOldOnboardingsSkipGoesToThePremiumScreen() {
        val screen = oldOnboarding()
        screen.binding.secondaryButton.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PremiumScreen2::class.java.name, next.component?.className)
        assertEquals("from_onboard", next.getStringExtra("onb"))
        // The default false makes a missing key fail, so this proves Skip stored the flag.
        assertTrue(prefs.getBoolean("isOnBoarding", false))
        assertTrue(screen.isFinishing)
    }

    /** Lays the list out and taps the row of [code]. */
    private fun tapLanguage(recycler: RecyclerView, code: String) {
        // Measure specs of 0 are unspecified, and a 10000-pixel-tall layout lets many rows bind.
        // Scrolling and a second layout bind the target row, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. An unknown
        // code gives position -1, and the !! then throws.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 10000)
        val position = (recycler.adapter as LanguageAdapter).languages.indexOfFirst { it.lanCode == code }
        recycler.scrollToPosition(position)
        recycler.layout(0, 0, 1080, 10000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun backOnTheDashboardsLanguageScreenOpensTheOldOneWhichSavesAndGoesOn() {
        // "dash" is the from value the home screen's first-visit sheet passes when it opens the
        // language screen.
        val language = Robolectric.buildActivity(LanguageActivity::class.java,
            Intent(app, LanguageActivity::class.java).putExtra("from", "dash")).setup().get()
        idle()
        // Back goes through the dispatcher, so registered callbacks handle it; this screen answers
        // by starting the old language screen.
        language.onBackPressedDispatcher.onBackPressed()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LocalizationScreen::class.java.name, intent.component?.className)

        // The old screen is built from the very intent that back produced, so it sees the same
        // extras.
        val old = Robolectric.buildActivity(LocalizationScreen::class.java, intent).setup().get()
        idle()
        val pendingOnboarding = oldOnboarding()
        // A pending value holding an onboarding activity is set before saving; the last assertion
        // shows that the save finishes that activity.
        LocalizationScreen.pendingDialog = Consumer2(pendingOnboarding, 8)
        // Each read removes one queued intent; the empty-bodied loop empties the queue so the next
        // read sees only what the save starts.
        while (shadowOf(app).nextStartedActivity != null) { }
        tapLanguage(old.findViewById(R.id.recyclerView), "it")
        old.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertEquals("it", prefs.getString("selected_language_code", null))
        // Saving applies the choice to the whole app as well as storing it in the preference.
        assertEquals("it", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals(OnBoardingActivity1::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(old.isFinishing)
        assertTrue(pendingOnboarding.isFinishing)
    }

    @Test
    fun theOldLanguageScreenStartsOnEnglishAndIgnoresBack() {
        val old = Robolectric.buildActivity(LocalizationScreen::class.java).setup().get()
        idle()
        // Opened without extras, the old screen writes "en" to the preference before any tap.
        assertEquals("en", prefs.getString("selected_language_code", null))
        assertEquals("English", old.findViewById<TextView>(R.id.saveButton).text.toString())
        // Back is ignored here: the screen stays open.
        old.onBackPressed()
        assertFalse(old.isFinishing)
    }

    @Test
    fun theLanguageScreensNextButtonSavesAndGoesOn() {
        val language = Robolectric.buildActivity(LanguageActivity::class.java,
            Intent(app, LanguageActivity::class.java).putExtra("from", "dash")).setup().get()
        idle()
        tapLanguage(language.findViewById(R.id.languageRecycler), "pt")
        language.findViewById<View>(R.id.nextButton).performClick()
        idle()
        assertEquals("pt", prefs.getString("selected_language_code", null))
        assertEquals("pt", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals(OnBoardingActivity1::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(language.isFinishing)
    }

    @Test
    fun swipingTheOnboardingPagesMovesTheDots() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        val controller = Robolectric.buildActivity(OnBoardingActivity1::class.java)
        val screen = controller.setup().get()
        idle()
        val pager = screen.binding.viewPager
        // An exact 1080 by 1920 measure and layout give the pager a page width, which a fake drag
        // needs.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        assertTrue(pager.beginFakeDrag())
        // A negative drag moves the content left, toward the next page; 700 of the 1080-pixel
        // width is past half, so after endFakeDrag and a second of settling the pager rests on
        // page 1.
        pager.fakeDragBy(-700f)
        pager.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, pager.currentItem)
        // The first dot whose image was loaded from dot_selected must be the second one.
        assertEquals(1, screen.dots.indexOfFirst { shadowOf(it.drawable).createdFromResId == R.drawable.dot_selected })
        // A swipe alone starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
        controller.pause().stop().destroy()
    }
}

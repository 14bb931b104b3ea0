/*
 * Checks the language picker and how the choice is stored and applied. Tests open LanguageActivity
 * with a "from" extra, tap a row through the real RecyclerView, press Done, then read the
 * "selected_language_code" preference, AppCompat's application locales and the next started
 * activity. The last test stores a code and reruns App.onCreate to check a saved language is
 * applied at start.
 */
package com.example.smartswitchaws

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.listeners.LanguageAdapter
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robolectric gives each test a fresh application, so this preferences file starts empty in
     * every test.
     */
    private val prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    private fun languageScreen(from: String): LanguageActivity =
        Robolectric.buildActivity(LanguageActivity::class.java,
            Intent(app, LanguageActivity::class.java).putExtra("from", from))
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Taps the row of [code] in the list, as the user does, then Done. */
    private fun pickAndConfirm(activity: LanguageActivity, code: String) {
        val recycler = activity.findViewById<RecyclerView>(R.id.languageRecycler)
        // A RecyclerView binds no rows until it is measured and laid out; the 10000-pixel height
        // lets many rows be bound at once.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 10000)
        // indexOfFirst gives -1 for a code not in the list, and the view-holder lookup with !!
        // then throws.
        val position = (recycler.adapter as LanguageAdapter).languages.indexOfFirst { it.lanCode == code }
        recycler.scrollToPosition(position)
        // Lays out again after scrolling so the target row has a bound view holder.
        recycler.layout(0, 0, 1080, 10000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        activity.findViewById<android.view.View>(R.id.doneButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theListIsSortedByNameWithFlagsAndEnglishIsTheDefault() {
        val activity = languageScreen("settings")
        val languages = (activity.findViewById<RecyclerView>(R.id.languageRecycler).adapter as LanguageAdapter).languages
        assertEquals(listOf("Arabic", "Bengali", "Chinese", "English", "French", "Hindi", "Indonesian", "Italian",
            "Japanese", "Korean", "Portuguese", "Russian", "Spanish", "Urdu"), languages.map { it.name })
        assertTrue(languages.all { it.flagRes != 0 })
        // At start exactly one row is selected, English, and "en" is already saved before any tap.
        assertEquals(listOf("en"), languages.filter { it.selected }.map { it.lanCode })
        assertEquals("en", prefs.getString("selected_language_code", null))
    }

    @Test
    fun confirmingFromTheDashboardSavesAppliesAndOpensOnboarding() {
        val activity = languageScreen("dash")
        pickAndConfirm(activity, "fr")
        assertEquals("fr", prefs.getString("selected_language_code", null))
        // toLanguageTags lists the application locales; "fr" alone shows the choice was applied,
        // not only saved.
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val next = shadowOf(app).nextStartedActivity
        assertEquals(OnBoardingActivity1::class.java.name, next.component?.className)
        // The screen's "from" value is passed on under the key "fromKeaay".
        assertEquals("dash", next.getStringExtra("fromKeaay"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmingFromSettingsSavesAndCloses() {
        val activity = languageScreen("settings")
        pickAndConfirm(activity, "es")
        assertEquals("es", prefs.getString("selected_language_code", null))
        // Opened from settings, Done starts no new screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theNextStartAppliesTheSavedLanguage() {
        prefs.edit().putString("selected_language_code", "ja").commit()
        (app as App).onCreate()
        assertEquals("ja", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }
}

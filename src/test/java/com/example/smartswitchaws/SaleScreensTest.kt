/*
 * Drives the sale, premium and reward screens under Robolectric and checks what each one writes to
 * shared preferences and where it sends the user. The open helper starts each screen with string
 * extras such as opening, user or user_from. Tests then click a card or press back. They read the
 * outcome from the preferences file and from the application's queue of started intents.
 * assertWentHome pops that queue, so a later assertNull in the same test only sees intents started
 * after it.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.RewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** The sale and premium screens (card choice, leaving by origin) and the reward screen's invite progress. */
@RunWith(RobolectricTestRunner::class)
class SaleScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use fetches the preferences again. It reads the same private file
     * the screens write, so a test sees the writes a click has just made.
     */
    private val prefs get() = app.getSharedPreferences("my_prefs", 0)

    /**
     * Runs before every test. It gives the device an external storage dir and a fixed ANDROID_ID,
     * so screens that read storage or the device id on creation find values.
     */
    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
    }

    /**
     * Every extra is put as a String. setup() takes the activity through create, start and resume.
     * The looper is then idled so work the screen posts during startup has run before the caller
     * inspects it.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun assertWentHome(activity: Activity) {
        // nextStartedActivity removes and returns the oldest queued intent, or null. The check
        // therefore needs home to be the first screen started since the queue was last drained.
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** PremiumScreen2: a card marks its plan; back on a first opening goes home. */
    @Test
    fun premiumScreen2CardsAndBack() {
        val screen = open(PremiumScreen2::class.java, "opening" to "isFirstTime")
        screen.binding.yearCard.performClick()
        assertTrue(prefs.getBoolean("one_year", false))
        // The default here is true, so the assertion passes only if the click actually stored
        // false for one_month, not if the key is missing.
        assertFalse(prefs.getBoolean("one_month", true))
        screen.binding.sixMonthCard.performClick()
        assertTrue(prefs.getBoolean("six_month", false))
        // Picking the six-month card clears the year flag set by the previous click, so only the
        // last card chosen stays marked.
        assertFalse(prefs.getBoolean("one_year", true))
        screen.onBackPressed()
        assertWentHome(screen)
        // Backing out of the screen must not mark the user as premium.
        assertFalse(prefs.getBoolean("is_premium", false))
    }

    /** PremiumScreenLatest: a card marks its plan; back on a first opening goes home. */
    @Test
    fun premiumScreenLatestCardsAndBack() {
        val screen = open(PremiumScreenLatest::class.java, "opening" to "isFirstTime")
        screen.binding.sixMonthCard.performClick()
        assertTrue(prefs.getBoolean("six_month", false))
        screen.binding.yearlyCard.performClick()
        assertTrue(prefs.getBoolean("one_year", false))
        assertFalse(prefs.getBoolean("six_month", true))
        screen.onBackPressed()
        assertWentHome(screen)
    }

    /** PremiumScreenLatest opened on the way to a local transfer ignores back. */
    @Test
    fun premiumScreenLatestBackOnTheWayToATransferStays() {
        // With user set to toLocalTransfer and no opening extra, back neither finishes the screen
        // nor starts another.
        val screen = open(PremiumScreenLatest::class.java, "user" to "toLocalTransfer")
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** PremiumScreenNew: back on the way to a transfer stays; from elsewhere it leaves. */
    @Test
    fun premiumScreenNewBackByOrigin() {
        val onTheWay = open(PremiumScreenNew::class.java, "user" to "toPhoneCloneSendReceive")
        onTheWay.onBackPressed()
        assertFalse(onTheWay.isFinishing)
        // A second instance in the same test. The first stays open, and this one, opened from
        // home, finishes on back.
        val fromHome = open(PremiumScreenNew::class.java, "user" to "home")
        fromHome.onBackPressed()
        assertTrue(fromHome.isFinishing)
    }

    /** CommonSaleActivity: back on a first opening goes home, otherwise it just closes. */
    @Test
    fun commonSaleBackByOrigin() {
        val first = open(CommonSaleActivity::class.java, "opening" to "isFirstTime")
        first.onBackPressed()
        assertWentHome(first)
        // Any opening value other than isFirstTime takes the plain-close path.
        val later = open(CommonSaleActivity::class.java, "opening" to "secondTime")
        later.onBackPressed()
        assertTrue(later.isFinishing)
        // The queue is empty here because assertWentHome already popped the first instance's home
        // intent. Any intent found now came from the second instance.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** NewYearSaleActivity: close on a first opening goes home; skip from the premium card just closes. */
    @Test
    fun newYearSaleCloseAndSkipByOrigin() {
        val first = open(NewYearSaleActivity::class.java, "opening" to "isFirstTime")
        first.binding.closeButton.performClick()
        assertWentHome(first)
        val fromCard = open(NewYearSaleActivity::class.java, "user_from" to "from_premium_card")
        // From the premium card, the label bound as secondPlanLabel acts as the skip: it finishes
        // the screen and starts nothing.
        fromCard.binding.secondPlanLabel.performClick()
        assertTrue(fromCard.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** RewardActivity: the invites counted under the user's referral id fill the progress and stages. */
    @Test
    fun rewardShowsInviteProgress() {
        // commit writes synchronously, so the referral id is stored before the screen reads it on
        // creation.
        prefs.edit().putString("referrerId", "ref-1").commit()
        // The count is seeded before the screen opens, so the value it reads first is 3.
        App.realtimeDatabase.child("referral").child("ref-1").child("rewards").setValue(3L)
        val screen = open(RewardActivity::class.java)
        // Idles once more so the database callback posted after startup has updated the views.
        ShadowLooper.idleMainLooper()
        assertEquals("3", screen.binding.progress.text.toString())
        // Three invites show as 60 on the bar. Stage 3 is shown and stage 4 is hidden.
        assertEquals(60, screen.binding.progressBar.progress)
        assertEquals(View.VISIBLE, screen.findViewById<ImageView>(R.id.stage3).visibility)
        assertEquals(View.GONE, screen.findViewById<ImageView>(R.id.stage4).visibility)
        // Below five invites, nothing is written under FreeLimit.
        assertEquals("", prefs.getString("FreeLimit", ""))
        // Raising the count while the screen is open checks that it follows live changes rather
        // than reading the value once.
        App.realtimeDatabase.child("referral").child("ref-1").child("rewards").setValue(5L)
        ShadowLooper.idleMainLooper()
        assertEquals("5", screen.binding.progress.text.toString())
        // At five invites the screen stores a FreeLimit value and shows it after "till".
        // is_premium stays false.
        assertEquals("till " + prefs.getString("FreeLimit", null), screen.binding.activationDate.text.toString())
        assertFalse(prefs.getBoolean("is_premium", false))
    }
}

/*
 * Robolectric tests start the splash activity, or the shortcut trampoline, and check which
 * activity opens next and what the "my_prefs" preferences hold afterwards. screenAfterSplash
 * drives the splash: it builds StartActivity, moves the main looper 20 simulated seconds forward
 * so delayed work runs, and reads the started-activity queue past any restart of StartActivity
 * itself. Each test writes its preferences, and StartActivity.openCount, before building an
 * activity, because setup() runs the launch at once.
 */
package com.example.smartswitchaws

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.ShortcutTempActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    /** Starts the launcher with [intent], waits as a user on the splash would, and names the next screen. */
    private fun screenAfterSplash(intent: Intent = Intent(app, StartActivity::class.java)): String? {
        Robolectric.buildActivity(StartActivity::class.java, intent).setup()
        // 40 steps of 500 ms make 20 seconds of simulated time, so delayed work posted by the
        // splash runs without real waiting.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        var next = shadowOf(app).nextStartedActivity
        // Each read takes an intent off the queue, so intents that start StartActivity again are
        // dropped until another screen, or null, comes up.
        while (next != null && next.component?.className == StartActivity::class.java.name) {
            next = shadowOf(app).nextStartedActivity
        }
        return next?.component?.className
    }

    @Test
    fun aNewUserGoesFromTheSplashToOnboarding() {
        assertEquals(OnBoardingActivity1::class.java.name, screenAfterSplash())
    }

    @Test
    fun aReturningUserGoesFromTheSplashToThePlans() {
        // commit() writes at once, so the values are in place when setup() runs the splash.
        prefs.edit().putBoolean("firstUserKey", false).putInt("open_count", 3).commit()
        StartActivity.openCount = 1
        assertEquals(SubscriptionPlansActivity::class.java.name, screenAfterSplash())
        // The launches counted before this process go on: 3 become 4.
        assertEquals(4, prefs.getInt("open_count", 0))
    }

    @Test
    fun thePhoneCloneShortcutReachesItsScreenThroughTheTrampoline() {
        val shortcut = Intent(app, ShortcutTempActivity::class.java).setAction(Intent.ACTION_VIEW)
            .putExtra("shortcutId", "phone_clone").putExtra("launch_source", "shortcut")
        Robolectric.buildActivity(ShortcutTempActivity::class.java, shortcut).setup()
        // The trampoline opens the screen itself, or through the splash when the app is not running.
        val next = shadowOf(app).nextStartedActivity
        // The trampoline's own intent, extras included, is passed on, so the splash sees the
        // shortcut.
        val screen = if (next.component?.className == StartActivity::class.java.name) screenAfterSplash(next)
        else next.component?.className
        assertEquals(PhoneCloneSendReceive::class.java.name, screen)
    }

    @Test
    fun aPassedFreeLimitDateClearsTheReferral() {
        prefs.edit().putString("FreeLimit", "01-01-2020").putString("referrerId", "abc")
            .putBoolean("is_reward", true).commit()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // Cleared values are stored as empty strings, because a removed key would read as the null
        // default.
        assertEquals("", prefs.getString("FreeLimit", null))
        assertEquals("", prefs.getString("referrerId", null))
        assertFalse(prefs.getBoolean("is_reward", true))
    }
}

/*
 * Drives the four-page onboarding screen under Robolectric by clicking its next and back buttons.
 * After each move it checks the pager position, which dot is drawn as selected, the back button's
 * visibility and any activity started. Every test builds the screen through one controller, and
 * onboarding() sets it up and drains the main looper before the first check. The @After hook walks
 * the same controller through pause, stop and destroy. Assertions after clicks are taken only once
 * the main looper has been idled.
 */
package com.example.smartswitchaws

import android.content.Intent
import android.os.Looper
import android.view.View
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit makes a new instance for each test, so each test and its teardown share this one
     * controller and the activity it builds.
     */
    private val controller =
        Robolectric.buildActivity(OnBoardingActivity1::class.java, Intent(app, OnBoardingActivity1::class.java))

    /**
     * setup() runs the activity through create, start and resume, and the idle afterwards lets
     * work posted during startup finish before anything is read.
     */
    private fun onboarding(): OnBoardingActivity1 =
        controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** The pages observe a LiveData kept for the whole process; a screen left open would keep its observers. */
    @After
    fun closeTheScreen() {
        controller.pause().stop().destroy()
    }

    /** The index of the dot drawn as selected. */
    private fun selectedDot(activity: OnBoardingActivity1): Int =
        activity.dots.indexOfFirst { shadowOf(it.drawable).createdFromResId == R.drawable.dot_selected }

    @Test
    fun nextAndBackTurnThePagesAndTheDotsFollow() {
        val activity = onboarding()
        assertEquals(4, activity.dots.size)
        assertEquals(View.GONE, activity.binding.backButton.visibility)

        // Two clicks from page 0 land on page 2; a single idle after both is enough because only
        // the final state is checked.
        activity.binding.nextButton.performClick()
        activity.binding.nextButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.binding.viewPager.currentItem)
        assertEquals(2, selectedDot(activity))
        assertEquals(View.VISIBLE, activity.binding.backButton.visibility)
        // No screen is started while pages remain.
        assertNull(shadowOf(app).nextStartedActivity)

        activity.binding.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.binding.viewPager.currentItem)
        assertEquals(1, selectedDot(activity))
    }

    @Test
    fun backStopsAtTheFirstPage() {
        val activity = onboarding()
        // Back on page 0 keeps the pager and the selected dot at 0 rather than moving or wrapping.
        activity.binding.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.binding.viewPager.currentItem)
        assertEquals(0, selectedDot(activity))
    }

    @Test
    fun nextOnTheLastPageOpensThePlansFromStart() {
        val activity = onboarding()
        // Three clicks reach page 3, the last page; the fourth click, made there, leaves the pager
        // at 3 and starts the plans screen with from = "start".
        repeat(4) {
            activity.binding.nextButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3, activity.binding.viewPager.currentItem)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SubscriptionPlansActivity::class.java.name, next.component?.className)
        assertEquals("start", next.getStringExtra("from"))
    }
}

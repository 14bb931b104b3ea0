/*
 * Runs a four-page intro in a ViewPager, with one active dot per page, skip and continue buttons,
 * and a native-ad slot under a shimmer placeholder. onCreate caches the premium flag, picks the ad
 * branch, and wires the adapter, page listener and click listeners, passing this activity to each.
 * updateIndicators draws the dots and logs an event for whichever page currentPage holds. onResume
 * posts autoAdvanceTask on the main-looper handler after 3000 ms, and onPause removes it again, so
 * the two calls must stay paired. The startActivity override sets launchedOtherActivity, which
 * onPause reads to choose between a "left" event and a "paused" event.
 */
package com.example.smartswitchaws.view.activities

import actions.AutoAdvanceAction
import actions.NativeAdCallback
import ads.NativeAdInflater as AdPolicy2
import ads.AdSize2
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.databinding.OnboardingBinding
import app.backup.AnalyticsKeys
import app.backup.AnimationState as AppUtils
import app.backup.OnboardingPagerAdapter
import androidx.core.content.ContextCompat
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import app.listeners.ActivityHost
import app.listeners.OnboardingClickListener
import app.listeners.OnboardingPage as OnboardingItem
import app.listeners.OnboardingPageListener
import app.listeners.ActivityCallbackDispatcher
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.app.ActivityOptionsCompat

class OnboardingActivity : ActivityHost() {
/**
 * Only the startActivity override below assigns this, and nothing here sets it back to false, so
 * after the first launch every later onPause logs ONBOARDING_LEFT.
 */
var launchedOtherActivity = false
    lateinit var binding: OnboardingBinding

    /**
     * Set once in onCreate from "is_premium". onBackPressed uses this cached value, while onResume
     * reads the preference again into a local.
     */
    var isPremium = false
    /**
     * Bound to the main looper, so autoAdvanceTask runs on the UI thread where it can touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    var stepCount = 0
    /**
     * Index that updateIndicators switches on, 0 to 3 for the four items built in onCreate. Any
     * other value matches no branch, and the dots stay as they were.
     */
    var currentPage = 0

    /**
     * Runnable that onResume posts on handler and onPause removes.
     */
    val autoAdvanceTask = AutoAdvanceAction(this, 10)

    companion object {
        /** The page the intro starts on; the skip and continue listeners read it. */
        const val defaultStep = 0
    }

    /**
     * There is no super call, so back never closes this screen by default. It navigates and
     * finishes only when "firstUser" is true, and otherwise it only logs.
     */
    override fun onBackPressed() {
            val myPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
            val isFirstUser = myPrefs.getBoolean("firstUser", false)


            // A missing key reads as false, so for such users a back press just logs the event
            // below.
            if (isFirstUser) {
                if (isPremium){
                    val intent = Intent(this@OnboardingActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }else {
                    // These extras go with the premium screen when a non-premium first user
                    // presses back.
                    val intent = Intent(
                        this@OnboardingActivity,
                        PremiumScreenLatest::class.java
                    )
                        .putExtra("opening", "isFirstTime")
                        .putExtra("opening2", "secondTime")
                        .putExtra("onb", "from_onboard")
                        .putExtra("user", "from_continue_to_home")

                    startActivity(intent)
                    finish()
                }
            }

            // Runs on every back press, including right after finish() has been called in either
            // branch.
            val eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsKeys.ONBOARDING_BACK_PRESSED, "true ")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Window insets are handed to the shared dispatcher, which is needed once edge-to-edge
        // drawing is on.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 10))
       val  m_isNewInAppScreen = true
        Log.e("TESTTAG", "onCreate onBoarding isNewInAppScreen: $m_isNewInAppScreen")


        val myPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
        // Only the default of false applies before any purchase is recorded.
        isPremium = myPrefs.getBoolean("is_premium", false)


        // One fade-in and fade-out options object, shared by both button listeners below.
        val defaultClickAction =
            ActivityOptionsCompat.makeCustomAnimation(
                this@OnboardingActivity,
                R.anim.fade_in,
                R.anim.fade_out
            )


        var  m_eventLogger: EventLogger?
        m_eventLogger = EventLogger(this, 25)
        m_eventLogger.logEvent(AnalyticsKeys.ONBOARDING_SHOWN, "true")


        // Status and navigation bar setup
        AppUtils.setStatusAndNavColor(this, R.color.main_color, R.color.main_color, true)
        // There are three outcomes. With both ad flags off, the placeholder is removed. When
        // online, a native ad may load. When offline, the shimmer stops but stays visible with a
        // main_color background.
        if (!App.adsEnabled && !App.extraAdsEnabled) {
            binding.shimmerLayout.visibility = View.GONE
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.hideShimmer()
        } else if (AppUtils.checkedInternetConnection(this)) {
            val adContainer = binding.adContainer
            val adUnitId = App.nativeAdId
            val adCallback = NativeAdCallback(this, 12)
            val adstyle = AdSize2.MEDIUM
            val adPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
            // A native ad loads only when neither "is_premium" nor "is_reward" is set. Otherwise
            // this branch leaves the shimmer untouched.
            if (!adPrefs.getBoolean("is_premium", false)) {
                val rewardPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
                if (!rewardPrefs.getBoolean("is_reward", false)) {
                    // Native ad layout for the chosen ad size
                    val adLayout = when (adstyle) {
                        AdSize2.LARGE -> 2131558707
                        AdSize2.MEDIUM -> 2131558708
                        AdSize2.SMALL -> 2131558709
                        else -> 2131558569
                    }
                    val ad_v2 = AdPolicy2(
                        adContainer,
                        adLayout,
                        layoutInflater,
                        this@OnboardingActivity,
                        adUnitId,
                        adCallback
                    )
                    // onCreate runs on the UI thread, so runOnUiThread executes the inflater right
                    // away instead of queuing it.
                    this@OnboardingActivity.runOnUiThread(ad_v2)
                }
            }
        } else {
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.hideShimmer()
            val shimmerColor =
                ContextCompat.getColor(this, R.color.main_color)
            binding.shimmerLayout.setBackgroundColor(shimmerColor)
        }


        // The order of this list sets the page indices 0 to 3 that updateIndicators maps to dot1
        // through dot4.
        val onboardingItems: List<OnboardingItem> =
            listOf(
                OnboardingItem(
                    getString(R.string.transfer_across),
                    getString(R.string.enjoy_effortless),
                    R.drawable.onboarding_phones
                ),
                OnboardingItem(
                    getString(R.string.recover_deleted_photos),
                    getString(R.string.restore_cherished_moments),
                    R.drawable.onboarding_secure
                ),
                OnboardingItem(
                    getString(R.string.transfer_all_data),
                    getString(R.string.transfer_across_devices),
                    R.drawable.onboarding_send
                ),
                OnboardingItem(
                    getString(R.string.new_phone),
                    getString(R.string.transition_device),
                    R.drawable.onboarding_ps
                )
            )


        val pagerAdapter = OnboardingPagerAdapter(onboardingItems, this, this)
        binding.viewPager.setAdapter(pagerAdapter)


        val pageListener = OnboardingPageListener(this, 0)
        binding.viewPager.addOnPageChangeListener(pageListener)


        // Both buttons use the same listener class with the same animation options. The trailing
        // argument, 0 here and 1 below, is the only difference between them.
        val onSkipClick = OnboardingClickListener(this, defaultClickAction, 0)
        binding.secondaryButton.setOnClickListener(onSkipClick)


        val onNextClick = OnboardingClickListener(this, defaultClickAction, 1)
        binding.primaryButton.setOnClickListener(onNextClick)
    }

    public override fun onPause() {
        super.onPause()

        if (launchedOtherActivity) {
            val eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsKeys.ONBOARDING_LEFT, "true ")
        } else {
            val eventLogger = EventLogger(this, 25)
            eventLogger.logEvent(AnalyticsKeys.ONBOARDING_PAUSED, "true ")
        }


        // Stops a pending auto-advance from firing while the screen is not in the foreground.
        handler.removeCallbacks(autoAdvanceTask)
    }

    public override fun onResume() {
        // This local shadows the field and leaves the field's onCreate value unchanged.
        val myPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val isPremium = myPrefs.getBoolean("is_premium", false)

        if (isPremium) {
            // Nothing here makes the shimmer visible again for non-premium users.
            binding.shimmerLayout.visibility = View.GONE
        }
        // Schedules the next auto-advance 3000 ms after each resume. The matching removeCallbacks
        // is in onPause.
        handler.postDelayed(autoAdvanceTask, 3000)
        super.onResume()
    }

    /**
     * Each branch marks exactly one of the four dots active and logs that page's analytics event.
     */
    fun updateIndicators() {
        when (currentPage) {
            0 -> {
                binding.dot1.setBackgroundResource(R.drawable.dots_active)
                binding.dot2.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot3.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot4.setBackgroundResource(R.drawable.dots_inactive)


                // The secondary button is hidden on pages 0 and 3. No branch here makes it visible
                // again, so once hidden it stays hidden unless other code changes it.
                binding.secondaryButton.visibility = View.INVISIBLE


                val eventLogger = EventLogger(this, 25)
                eventLogger.logEvent(AnalyticsKeys.ONBOARDING_PAGE_ONE, "true")
            }

            1 -> {
                binding.dot1.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot2.setBackgroundResource(R.drawable.dots_active)
                binding.dot3.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot4.setBackgroundResource(R.drawable.dots_inactive)
                val eventLogger = EventLogger(this, 25)
                eventLogger.logEvent(AnalyticsKeys.ONBOARDING_PAGE_TWO, "true")
            }

            2 -> {
                binding.dot1.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot2.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot3.setBackgroundResource(R.drawable.dots_active)
                binding.dot4.setBackgroundResource(R.drawable.dots_inactive)
                // Reaching the third page (index 2) stores "isOnBoarding" as true. apply() writes
                // it asynchronously.
                val myPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
                val editor = myPrefs.edit()
                editor.putBoolean("isOnBoarding", true)
                editor.apply()
                val eventLogger = EventLogger(this, 25)
                eventLogger.logEvent(AnalyticsKeys.ONBOARDING_PAGE_THREE, "true")
            }

            3 -> {
                binding.dot1.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot2.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot3.setBackgroundResource(R.drawable.dots_inactive)
                binding.dot4.setBackgroundResource(R.drawable.dots_active)


                binding.secondaryButton.visibility = View.INVISIBLE


                val eventLogger = EventLogger(this, 25)
                eventLogger.logEvent(AnalyticsKeys.ONBOARDING_PAGE_FOUR, "true")
            }
        }
    }

    /**
     * Every launch from this activity goes through here, including those made by its listeners,
     * which is how onPause can tell leaving apart from pausing.
     */
    override fun startActivity(intent: Intent) {

        super.startActivity(intent)
        launchedOtherActivity = true
    }

}

/*
 * Walks the user through four onboarding fragments in a ViewPager with a dot indicator, Next and
 * Back buttons and a banner, and skips banner loading when the premium or reward flag is saved.
 * Each page change publishes the position through the companion LiveData, reloads the banner,
 * repaints the dots and toggles Back. A settled scroll starts a PageTimer. An interstitial is
 * preloaded in onCreate and shown, when enabled, after Next on the last page. Either way the flow
 * ends in SubscriptionPlansActivity with "from" set to "start".
 */
package com.example.smartswitchaws.view.activities.on_boardings.fragments

import ads.AdSize2
import ads.BannerAds
import ads.InterstitialAdManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.databinding.OnBoardingBinding
import app.listeners.ActivityHost
import app.listeners.ScreenTimer
import app.onboarding.OnBoardingFragment1
import app.onboarding.OnBoardingFragment2
import app.onboarding.OnBoardingFragment3
import app.onboarding.OnBoardingFragment4
import app.onboarding.OnBoardingFragment5
import app.onboarding.PageTimer
import app.pager.OnBoardingPagerAdapter
import app.util.EventLogger
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnBoardingActivity1 : ActivityHost() {

    val binding: OnBoardingBinding by lazy { OnBoardingBinding.inflate(layoutInflater) }

    companion object{
        /**
         * liveData and pageState point to this same instance, so a value set under any of the
         * three names reaches observers of all of them.
         */
        val pagePosition = MutableLiveData(0)

        /** The page LiveData under the name the onboarding pages observe. */
        @JvmField
        val liveData: MutableLiveData<Int> = pagePosition

        /** The same LiveData as the native ad callbacks read it. */
        @JvmField
        val pageState: MutableLiveData<Int> = pagePosition

        /** Posts the page the pager now shows to the pages that observe liveData. */
        fun setCurrentPage(position: Int) {
            // Uses setValue, so it must run on the main thread, which is where the pager listener
            // calls it.
            pagePosition.value = position
        }
    }
    // fragment holders
    private lateinit var pages: ArrayList<Fragment>
    // adapter
    private lateinit var pagerAdapter: OnBoardingPagerAdapter
    // dot bookkeeping
    var dotCount: Int = 0
    lateinit var positionToDotIndex: IntArray // -1 means no dot for that index (maps to fragment3)

    // UI indicators
    lateinit var dots: Array<ImageView>

    // premium/reward flag
    var isPremiumOrRewarded: Boolean = false
    @JvmField var adFlag = false

    @JvmField var extraPagerState: ScreenTimer? = null

    /** The timer started when a scroll settles on a page (see onPageScrollStateChanged). */
    private var pageTimer: PageTimer? = null
    private var fromScreen = ""
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        InterstitialAdManager.loadInterstitialAd(this,App.onboardingInterId)


        pages = arrayListOf(
            OnBoardingFragment1(),
            OnBoardingFragment4(),
            OnBoardingFragment5(),
            OnBoardingFragment2()
        )

        // Maps each page to its dot and skips OnBoardingFragment3 pages. None of the four listed
        // pages is Fragment3, so the array becomes [0, 1, 2, 3] and dotCount becomes 4.
        positionToDotIndex = IntArray(pages.size) { -1 }
        var idx = 0
        for (i in pages.indices) {
            if (pages[i] !is OnBoardingFragment3) {
                positionToDotIndex[i] = idx
                idx++
            }
        }
        dotCount = idx

        // A missing extra counts as "dash".
        fromScreen = intent?.getStringExtra("fromKeaay") ?: "dash"

        // premium/reward reading
        val prefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // Either saved flag alone hides the loading view and ad frame, and makes showDots skip
        // banner loading.
        isPremiumOrRewarded = prefs.getBoolean("is_premium", false) || prefs.getBoolean("is_reward", false)
        pagerAdapter = OnBoardingPagerAdapter(pages, getSupportFragmentManager())
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.offscreenPageLimit = 1


        // If premium/reward, show the next button right away without ads
        if (isPremiumOrRewarded) {
            binding.loadingView.visibility = View.GONE
            binding.nextButton.visibility = View.VISIBLE
            binding.adFrame.visibility = View.GONE
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                delay(300)
            }
        }

        EventLogger.firebaseEventLogger.logEvent("OnboardingCreate_63","InappEvent")
        // Loads the first banner; onPageSelected calls this again on every page change, so the
        // banner reloads each time.
        showDots(1)
        binding.nextButton.setOnClickListener {

                EventLogger.firebaseEventLogger.logEvent("OnboardingNext_63","InappEvent")
                // Next turns the page; only the last page moves on.
                if (binding.viewPager.currentItem < pages.size - 1) {
                    binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                } else
                showAdThenNext()


        }
        binding.backButton.visibility = View.GONE
        binding.backButton.setOnClickListener {

                EventLogger.firebaseEventLogger.logEvent("OnboardingBack_63","InappEvent")
                val currentPage = binding.viewPager.currentItem
                // Back is hidden on page 0, and this check keeps the pager from stepping below it.
                if (currentPage > 0) {
                    binding.viewPager.currentItem = currentPage - 1
                }

        }

        // ViewPager raises limits below 1 to 1, so one page on each side is still kept.
        binding.viewPager.offscreenPageLimit = 0
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs in this order: publish the position, reload the banner, repaint the dots,
            // toggle Back. A page whose dot index is -1 leaves every dot unselected.
            override fun onPageSelected(position: Int) {
                setCurrentPage(position)
                showDots(1)
                // The dot of the shown page is the selected one.
                for (i in dots.indices) {
                    val dot = if (i == positionToDotIndex[position]) R.drawable.dot_selected else R.drawable.dot_unselected
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this@OnBoardingActivity1, dot))
                }
                if (position > 0){
                    binding.backButton.visibility = View.VISIBLE
                }else{
                    binding.backButton.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // When the pager settles on a page that is not Fragment3, this starts a new
                // PageTimer(2, 10000) with an empty callback. It skips that only while a timer is
                // running and its currentIndex is 2.
                if (state == ViewPager.SCROLL_STATE_IDLE && pages[binding.viewPager.currentItem] !is OnBoardingFragment3) {
                    // Only create new timer if not already running or on different page
                    if (!(pageTimer?.myTimer?.isRunning ?: false) || pageTimer?.currentIndex != 2) {
                        pageTimer = PageTimer(2, 10000) {
                        }
                        pageTimer?.start()
                    }
                }
            }
        })
        // Built after the listener is added; the listener reads dots only on a page change, which
        // comes after onCreate returns.
        dots = Array(dotCount) { ImageView(this) }

        binding.dotsLayout.removeAllViews()
        for (i in 0 until dotCount) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(this,R.drawable.dot_unselected))
            // -2 is WRAP_CONTENT for width and height; the margins of 6 are in pixels.
            val params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(6, 0, 6, 0)
            binding.dotsLayout.addView(dots[i], params)
        }
        // Page 0 starts with its dot selected, because onPageSelected does not fire for the first
        // page.
        if (dotCount > 0) dots[0].setImageDrawable(ContextCompat.getDrawable(this,R.drawable.dot_selected))


        onBackPressedDispatcher.addCallback(this,(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                    // Back steps one page back; on the first page it closes the activity.
                    if (binding.viewPager.currentItem > 0) {
                        binding.viewPager.currentItem = binding.viewPager.currentItem - 1
                    } else {

                            finish()


                    }

            }

        }))
    }




    /**
     * Shows the interstitial preloaded in onCreate only when App.isOnboardingInterEnabled is set.
     * The dismissed and failed callbacks both continue to moveToNext, so a failed ad still moves
     * the flow on.
     */
    fun showAdThenNext() {

        EventLogger.firebaseEventLogger.logEvent("OnboardingMove_63","InappEvent")

        if (App.isOnboardingInterEnabled) {

            InterstitialAdManager.showInterstitial(
                this,
                App.onboardingInterId,
                {
                    moveToNext()
                },
                {
                    moveToNext()
                }

            )
        } else {
            moveToNext()
        }
    }


     /**
      * Closes the interstitial flow through InterstitialAdManager.finishAdFlow first. Then it
      * opens SubscriptionPlansActivity with "from" set to "start" and finishes, and both
      * fromScreen branches do the same.
      */
     fun moveToNext() {


        InterstitialAdManager.finishAdFlow(this,InterstitialAdManager.adFlowState)

        if (fromScreen == "dash"){
            startActivity(Intent(this, SubscriptionPlansActivity::class.java).putExtra("from","start"))
            finish()
        }else{
            startActivity(Intent(this, SubscriptionPlansActivity::class.java).putExtra("from","start"))
            finish()
        }
    }

    /**
     * Loads a banner into adFrame unless the premium or reward flag is saved, reading both flags
     * from preferences on each call. An s of 2 picks App.onboardingSecondAdId and any other value
     * picks App.onboardingAdId.
     */
    fun showDots(s: Int) {
        val pre = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val is_premium = pre.getBoolean("is_premium", false)
        val isRewarded = pre.getBoolean("is_reward", false)
        if (!is_premium && !isRewarded) {
            val unitId = when (s) {
                2 -> App.onboardingSecondAdId
                else -> App.onboardingAdId
            }
            BannerAds.loadAdWithListener(
                this,
                binding.adFrame,
                unitId,
                AdSize2.LARGE,
                {
                }
            )
        }
    }
}

package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.example.smartswitchaws.R

/**
 * View binding of activity_on_boarding, OnBoardingActivity1's pager: the pages, the back button,
 * the dots, the Next button (with a loader in its place while it waits), the banner frame, and
 * the full-screen native ad overlay ([nativeLayout]) shown between pages with its close button
 * and countdown.
 */
class OnBoardingBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val viewPager: ViewPager,
    @JvmField val backButton: ImageView,
    @JvmField val dotsLayout: LinearLayout,
    @JvmField val nextButton: TextView,
    @JvmField val loadingView: ProgressBar,
    @JvmField val adFrame: FrameLayout,
    @JvmField val nativeLayout: FrameLayout,
    @JvmField val nativeAdCard: FrameLayout,
    @JvmField val nativeAdFrame: FrameLayout,
    @JvmField val btnCloseAd: ImageView,
    @JvmField val timerText: TextView
) : ViewBinding {

    // The onboarding listeners come from other versions of this screen and name some of the same
    // views differently; these give them the views of this layout.

    /** The pager, as the page-three fragment's click handler names it. */
    @JvmField
    val viewPager2: ViewPager = viewPager

    /** The banner frame, as the page listener names it. */
    @JvmField
    val adContainer: FrameLayout = adFrame

    /** The native ad overlay, as the page listener names it. */
    @JvmField
    val nativeAdLayout: FrameLayout = nativeLayout

    /** The native ad overlay, as the countdown timer names it. */
    @JvmField
    val llNative: FrameLayout = nativeLayout

    /** The frame the native ad is put in, as the native ad callback names it. */
    @JvmField
    val nativeAdContainer: FrameLayout = nativeAdFrame

    /**
     * The five alias fields are set once at construction to the same view objects as their
     * originals. nativeAdLayout and llNative both hold nativeLayout, so hiding it through one
     * hides it for the other.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflated with no parent, so the root is not attached and the caller must place it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnBoardingBinding =
            bind(inflater.inflate(R.layout.activity_on_boarding, null, false))

        /**
         * Lookups run in parameter order. A missing id throws IllegalArgumentException and a view
         * of another type throws ClassCastException. The four FrameLayouts (adFrame, nativeLayout,
         * nativeAdCard, nativeAdFrame) can be swapped without a compile error.
         */
        @JvmStatic
        fun bind(rootView: View): OnBoardingBinding = OnBoardingBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.viewPager),
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.dotsLayout),
            ViewCompat.requireViewById(rootView, R.id.nextButton),
            ViewCompat.requireViewById(rootView, R.id.loadingView),
            ViewCompat.requireViewById(rootView, R.id.adFrame),
            ViewCompat.requireViewById(rootView, R.id.nativeLayout),
            ViewCompat.requireViewById(rootView, R.id.nativeAdCard),
            ViewCompat.requireViewById(rootView, R.id.nativeAdFrame),
            ViewCompat.requireViewById(rootView, R.id.btnCloseAd),
            ViewCompat.requireViewById(rootView, R.id.timerText)
        )
    }
}

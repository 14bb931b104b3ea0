package bindings

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager

/**
 * View binding of on_bording, the older onboarding layout: the pager with its toolbar (skip) and
 * Next row, and the native ad block ([clNative]) with its own close and skip controls.
 * NativeAdCallback finds the views and builds it.
 */
class OnBoardingBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnNext: AppCompatButton,
    @JvmField val clNative: ConstraintLayout,
    @JvmField val llNext: LinearLayout,
    @JvmField val llToolbar: LinearLayout,
    @JvmField val nativeAdLayout: FrameLayout,
    @JvmField val tvSkip: TextView,
    @JvmField val vpLayout: ViewPager,
    @JvmField val vpNativeClose: ImageView,
    @JvmField val vpNativeSkip: TextView,
    @JvmField val vpNativeTextSkip: LinearLayout
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}

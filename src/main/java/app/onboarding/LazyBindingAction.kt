/*
 * Callable whose type picks its job: 0 inflates OnBoardingBinding3 for the fragment's lazy, and
 * anything else fills the fragment's ad container with a native ad.
 */
package app.onboarding

import ads.NativeAdPresenter
import databinding.OnBoardingBinding3

class LazyBindingAction(private val fragment: OnBoardingFragment3, private val type: Int) : () -> Any {

    override fun invoke(): Any = when (type) {
        0 -> OnBoardingBinding3.inflate(fragment.layoutInflater)
        else -> {
            NativeAdPresenter.populateNativeAd(fragment.requireActivity(), fragment.binding.adContainer)
        }
    }
}

/*
 * Last onboarding page: it hosts a native ad and a button that closes the activity. If
 * NativeAdPresenter reports a native ad loading when the view is built, the ad is populated at
 * once. A LazyBindingAction is also stored as the presenter's callback, and each call to it fills
 * the same container.
 */
package app.onboarding

import ads.NativeAdPresenter
import app.backup.AnimationState as AppUtils
import databinding.OnBoardingBinding3
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class OnBoardingFragment3 : Fragment() {
    // The shared action returns Any, so the lazy is narrowed to the binding type here.
    val binding: OnBoardingBinding3 by lazy(LazyBindingAction(this, 0)) as Lazy<OnBoardingBinding3>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Skipped while detached, since requireActivity would throw.
        if (isAdded) {
            if (NativeAdPresenter.isLoadingNative) {
                NativeAdPresenter.populateNativeAd(
                    requireActivity(),
                    binding.adContainer
                )
            }
            // Replaces any earlier callback, and the stored action keeps a reference to this
            // fragment.
            NativeAdPresenter.nativeAdCallback = LazyBindingAction(this,1)
        }
        binding.buttonContainer.setOnClickListener {
            // A tap finishes only with a connection and a non-null ad; otherwise it does nothing.
            if (AppUtils.isInternet(requireContext())&& NativeAdPresenter.nativeAd != null) requireActivity().finish()
        }
        return binding.root
    }
}

/*
 * Shows the first onboarding page and repaints it from the Int LiveData shared on
 * OnBoardingActivity1. Each emitted step picks the titles, the image, which of the three
 * indicators shows and whether the button container accepts clicks. Steps 1 and 3 and unknown
 * values go through resetUi, and step 2 is set inline. Step 8 only swaps the image and leaves
 * everything else as the previous step set it. The binding is inflated once, and the observer is
 * tied to the view lifecycle.
 */
package app.onboarding

import databinding.OnBoardingBinding1
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

class OnBoardingFragment1 : Fragment() {
    /**
     * Inflated on first access and kept for the fragment's lifetime, so a recreated view returns
     * this same root.
     */
    private val binding by lazy {
        OnBoardingBinding1.inflate(
            layoutInflater
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Observes with the fragment view as owner, so the observer is removed when the
        // fragment view is destroyed.
        OnBoardingActivity1.liveData.observe(
            viewLifecycleOwner, Observer<Int>(
                {
                    // Any value not matched below, such as 0, falls to the else branch and shows
                    // step 1.
                    when (it) {

                        1 -> {
                            resetUi("1")
                        }

                        // Step 2 shows the second page's text and image but keeps the first
                        // indicator lit. It also disables the button container until step 1 or 3
                        // turns it back on through resetUi.
                        2 -> {
                            binding.apply {
                                buttonContainer.isClickable = false
                                buttonContainer.isFocusable = false
                                itemOfBoarding1.indicatorList1.visibility = View.VISIBLE
                                itemOfBoarding1.indicatorList2.visibility = View.GONE
                                itemOfBoarding1.indicatorList3.visibility = View.GONE
                                imgBoarding.setImageResource(R.drawable.rectangle2)
                                title1.text = requireActivity().getString(R.string.generate_qr_codes)
                                title2.text = requireActivity().getString(R.string.to_transfer_your_apps)
                                textButton.text = requireActivity().getString(R.string.next)
                            }
                        }

                        3 -> {
                            resetUi("3")
                        }

                        // Only the image changes here; titles, indicators and clickability stay as
                        // the last step left them.
                        8 -> {
                            binding.imgBoarding.setImageResource(R.drawable.rectangle1)
                        }

                        else -> {
                            resetUi("1")

                        }
                    }
                }
            )
        )
        return binding.root
    }

    /**
     * Only "1" and "3" change anything, and any other key leaves the views untouched. Both
     * branches re-enable the button container that step 2 disables.
     */
    private fun resetUi(value: String) {
        binding.apply {
            if (value == "1") {
                title1.text = requireActivity().getString(R.string.connect_qr_codes)
                title2.text = requireActivity().getString(R.string.easily_switch_your_apps)
                imgBoarding.setImageResource(R.drawable.boarding_icon1)
                itemOfBoarding1.indicatorList1.visibility = View.VISIBLE
                itemOfBoarding1.indicatorList2.visibility = View.GONE
                itemOfBoarding1.indicatorList3.visibility = View.GONE
                buttonContainer.isClickable = true
                buttonContainer.isFocusable = true

            } else if (value == "3") {
                title1.text = requireActivity().getString(R.string.totally_free_to_switch)
                title2.text = requireActivity().getString(R.string.regain_all_your_memories)
                binding.imgBoarding.setImageResource(R.drawable.boarding_icon3)
                binding.itemOfBoarding1.indicatorList1.visibility = View.GONE
                binding.itemOfBoarding1.indicatorList2.visibility = View.GONE
                binding.itemOfBoarding1.indicatorList3.visibility = View.VISIBLE
                buttonContainer.isClickable = true
                buttonContainer.isFocusable = true
            }

        }
    }
}

/*
 * Second onboarding page: inflates a LanguageItem binding once and subscribes an ObserverAdapter
 * with an empty delegate to the shared LiveData, owned by the activity rather than the view.
 */
package app.onboarding

import databinding.LanguageItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

class OnBoardingFragment2 : Fragment() {
    private val binding by lazy { LanguageItem.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View {
            OnBoardingActivity1.liveData.observe(
                requireActivity(), ObserverAdapter({ }, 0)
            )
        return binding.root
    }
}

/*
 * Fourth onboarding page: inflates OnBoardingBinding4 once and registers an ObserverAdapter with
 * an empty delegate on the shared LiveData, using the activity as lifecycle owner.
 */
package app.onboarding

import databinding.OnBoardingBinding4
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

class OnBoardingFragment4 : Fragment() {

    private val binding:OnBoardingBinding4 by lazy { OnBoardingBinding4.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View {
        OnBoardingActivity1.liveData.observe(
            requireActivity(), ObserverAdapter({ }, 1)
        )
        return binding.root
    }
}

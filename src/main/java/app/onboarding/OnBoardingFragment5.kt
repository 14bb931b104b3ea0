/*
 * Fifth onboarding page: inflates OnBoardingBinding5 lazily and registers a no-op ObserverAdapter
 * on the shared LiveData, so the observer lives as long as the activity.
 */
package app.onboarding

import databinding.OnBoardingBinding5
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

class OnBoardingFragment5 : Fragment() {

    private val binding:OnBoardingBinding5 by lazy { OnBoardingBinding5.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View {
        OnBoardingActivity1.liveData.observe(
            requireActivity(), ObserverAdapter({ }, 2)
        )

        return binding.root
    }
}

/*
 * Hosts two history fragments that take turns in one child container. onCreateView inflates
 * ShareBinding and keeps it in binding. onViewCreated then creates HistoryFragment2 and
 * HistoryFragment, shows HistoryFragment2 first and attaches ViewClickHandler(this, 2) to the
 * dropdown button. MenuItemClickListener with kind 0 later reads contentFragment,
 * secondaryFragment and binding, and calls showChildFragment to switch between them.
 */
package app.home.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.a_2
import app.binding.ShareBinding
import app.quabebex.lambdas.ViewClickHandler
import com.example.smartswitchaws.R

class ContainerFragment : Fragment() {

     /**
      * Stays null until onCreateView runs, which is why onViewCreated null-checks it before
      * touching the button.
      */
     var binding: ShareBinding? = null


    /**
     * Created in onViewCreated, so it is null before the view exists. MenuItemClickListener's
     * ?.let then skips the switch.
     */
    var contentFragment: HistoryFragment2? = null


    var secondaryFragment: HistoryFragment? = null

    /**
     * Uses childFragmentManager, so the shown fragment belongs to this fragment and goes into its
     * R.id.container.
     */
    fun showChildFragment(fragment: Fragment) {
        val fragmentManager = childFragmentManager
        val transaction = a_2(fragmentManager)
        transaction.d(fragment, R.id.container)
        transaction.g()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflated = ShareBinding.inflate(inflater, container)
        this.binding = inflated
        return inflated.root as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        if (binding != null) {
            (binding.dropdownButton as AppCompatButton).stateListAnimator = null
        }
        // Fresh instances are made each time the view is created and replace any earlier ones.
        this.contentFragment = HistoryFragment2()
        this.secondaryFragment = HistoryFragment()
        val contentFragment = this.contentFragment
        if (contentFragment != null) {
            showChildFragment(contentFragment)
        }
        val currentBinding = this.binding
        if (currentBinding != null) {
            (currentBinding.dropdownButton as AppCompatButton).setOnClickListener(ViewClickHandler(this, 2))
        }
    }
}

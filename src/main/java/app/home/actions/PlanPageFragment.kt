package app.home.actions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.CommonSaleActivity

/**
 * A page of the premium plan carousels (OnboardingPagerAdapter on the home tab and in settings):
 * the plan's name and what it gives, its price once the Play products have been read, and a tap
 * that opens the sale screen on this plan. The sale screen is opened as from a premium card, so
 * closing it returns here.
 */
abstract class PlanPageFragment(
    /** The sale screen's "plan" extra: "monthly" or "yearly". */
    private val plan: String,
    private val titleRes: Int,
    private val subtitleRes: Int
) : Fragment() {

    /** The plan's price as the billing code last read it; empty until then. */
    protected abstract fun knownPrice(): String

    /**
     * The page inflates the same layout for every plan; the constructor arguments fill it in.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plan_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.planTitle).setText(titleRes)
        view.findViewById<TextView>(R.id.planSubtitle).setText(subtitleRes)
        // The whole card takes the tap, not just the title or the price.
        view.findViewById<View>(R.id.planCard).setOnClickListener { openSale() }
    }

    override fun onResume() {
        super.onResume()
        // The price may have arrived while the page was away.
        val price = knownPrice()
        // Re-read on every resume, not once at creation, so a price loaded later shows when the
        // page comes back.
        view?.findViewById<TextView>(R.id.planPrice)?.apply {
            text = price
            // INVISIBLE rather than GONE keeps the price line's space, so the card does not change
            // size when the price arrives.
            visibility = if (price.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun openSale() {
        // A detached fragment has no activity; a tap then does nothing.
        val activity = activity ?: return
        val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left)
        startActivity(
            Intent(activity, CommonSaleActivity::class.java)
                .putExtra("plan", plan)
                .putExtra("user_from", "from_premium_card"),
            options.toBundle()
        )
    }
}

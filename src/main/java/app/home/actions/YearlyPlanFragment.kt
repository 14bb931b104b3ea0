package app.home.actions

import app.billing2.BillingManager
import com.example.smartswitchaws.R

/** The yearly plan page of the premium carousels. */
class YearlyPlanFragment : PlanPageFragment("yearly", R.string.plan_yearly_title, R.string.plan_yearly_subtitle) {
    /**
     * Empty until BillingManager has read the yearly price, which keeps the price line hidden.
     */
    override fun knownPrice(): String = BillingManager.yearlyPrice
}

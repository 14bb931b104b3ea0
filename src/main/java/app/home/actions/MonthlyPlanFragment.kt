package app.home.actions

import app.billing2.BillingManager
import com.example.smartswitchaws.R

/** The monthly plan page of the premium carousels. */
class MonthlyPlanFragment : PlanPageFragment("monthly", R.string.plan_monthly_title, R.string.plan_monthly_subtitle) {
    /**
     * Read on every call, so the page shows whatever BillingManager holds at that moment.
     */
    override fun knownPrice(): String = BillingManager.monthlyPrice
}

package billing

import app.billing2.BillingManager
import app.billing2.PricingUi
import com.android.billingclient.api.ProductDetails

/**
 * The plans of the current billing generation (monthly, yearly, one_time_purchase) for a view
 * that shows them outside SubscriptionPlansActivity. DispatchRunnable kind 18 runs on the main
 * thread with the products Play sent: it replaces [planList] and calls [refreshPlans], which works
 * out each subscription's pricing (BillingManager.buildPricingUi) and the one-time price, and
 * hands them to [onPlansChanged].
 */
class PlanController(private val onPlansChanged: (PlanController) -> Unit) {

    /** The products Play sent (ProductDetails); anything else in the list is skipped. */
    var planList: MutableList<Any?> = ArrayList()

    /** Pricing of each subscription plan, by product id, as of the last refresh. */
    var pricing: Map<String, PricingUi> = emptyMap()
        private set

    /** The formatted price of the one-time purchase, or null when Play sent none. */
    var oneTimePrice: String? = null
        private set

    companion object {
        /** Recomputes [pricing] and [oneTimePrice] from [controller]'s plans and tells its listener. */
        @JvmStatic
        fun refreshPlans(controller: PlanController) {
            val products = controller.planList.filterIsInstance<ProductDetails>()
            val pricing = LinkedHashMap<String, PricingUi>()
            for (product in products) {
                BillingManager.buildPricingUi(product)?.let { pricing[product.productId] = it }
            }
            controller.pricing = pricing
            controller.oneTimePrice = products
                .firstOrNull { it.productId == "one_time_purchase" }
                ?.oneTimePurchaseOfferDetails?.formattedPrice
            controller.onPlansChanged(controller)
        }
    }
}

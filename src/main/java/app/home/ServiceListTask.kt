package app.home

import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.view.activities.HomeActivity
import kotlin.jvm.internal.Ref

/**
 * Runs on the UI thread once the billing client has loaded the products the home screen asked
 * for: the products replace the contents of the caller's list ([holder], the list itself or a
 * Ref.ObjectRef holding it), and for kind 2, the home screen's premium button, the purchase of
 * the monthly plan starts (an upgrade when a subscription token is known).
 */
class ServiceListTask(
    private val products: ArrayList<*>,
    private val holder: Any?,
    private val activity: HomeActivity,
    private val kind: Int,
) : Runnable {

    override fun run() {
        // Entries that are not ProductDetails, nulls included, are dropped, so the caller's list
        // only ever holds products.
        val loaded = products.filterIsInstance<ProductDetails>()
        @Suppress("UNCHECKED_CAST")
        val target = when (holder) {
            is Ref.ObjectRef<*> -> holder.element as? MutableList<Any?>
            is MutableList<*> -> holder as MutableList<Any?>
            else -> null
        }
        // A holder of another type, or a Ref whose element is not a mutable list, updates no list;
        // the purchase step below still runs.
        if (target != null) {
            target.clear()
            target.addAll(loaded)
        }
        // A screen that is already closing never starts the purchase flow.
        if (kind == 2 && !activity.isFinishing) {
            HomeActivity.handlePurchaseSelection(loaded, activity)
        }
    }
}

package subscription

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import app.billing2.BillingManager
import app.billing2.PurchaseResultListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

/**
 * The plain buttons of SubscriptionPlansActivity; [kind] tells which: 0 privacy policy, 1 terms
 * of service, 2 restore purchases, 3 the lifetime plan card, 4 close and 5 skip (both leave the
 * screen as the back key does).
 */
class PlanActionListener(
    private val activity: SubscriptionPlansActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every kind other than 0–3, not only 4 and 5, leaves the screen.
        when (kind) {
            0 -> openLink("https://policy.example/home")
            1 -> openLink("https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos")
            2 -> restorePurchases()
            // Kind 3 selects plan 2; kind numbers and plan numbers are different scales.
            3 -> activity.selectPlan(2)
            else -> activity.onBackPressed()
        }
    }

    private fun openLink(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // Without a browser the failure is only logged; the user sees nothing.
            Log.e("TAG", "No app to open $url: $e")
        }
    }

    /**
     * Asks Play for the user's subscriptions and one-time purchases; BillingManager.restorePurchases
     * turns premium on only for purchases Play reports as purchased.
     */
    private fun restorePurchases() {
        val client = BillingManager.billingClient
        // Null before billing has started, and not ready while connecting; either way nothing is
        // queried.
        if (client == null || !client.isReady) {
            Toast.makeText(activity, "Store not available, please try again later", Toast.LENGTH_SHORT).show()
            return
        }
        val app = activity.application as App
        val subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // The two queries are independent async calls: neither waits for the other, and each
        // reports to its own listener.
        client.queryPurchasesAsync(subsParams, PurchaseResultListener(app, 0))
        val inAppParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(inAppParams, PurchaseResultListener(app, 1))
    }
}

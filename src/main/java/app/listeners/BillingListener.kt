/*
 * Receives Google Play Billing callbacks and a window-insets callback for the sale screen, and
 * passes the results to the CommonSaleActivity it was built with. Product details from a query are
 * appended to the activity's skuDetailsList, which SaleClickListener later reads by index.
 * Purchase updates and purchase queries both send each unacknowledged purchase with state 1 to
 * activity.acknowledgePurchase. A successful acknowledgement then sets is_premium in the my_prefs
 * preferences. History results are only logged or shown as a toast, and the insets callback pads
 * the root view and sets light status bar icons.
 */
package app.listeners

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import com.android.billingclient.api.AcknowledgePurchaseResponseListener as AcknowledgeListener
import com.android.billingclient.api.BillingResult as BillingOperationResult
import com.android.billingclient.api.ProductDetailsResponseListener as ProductDetailsListener
import com.android.billingclient.api.PurchaseHistoryResponseListener as ProductQueryListener
import com.android.billingclient.api.ProductDetails as PurchaseEntry
import com.android.billingclient.api.PurchasesResponseListener as PurchaseQueryListener
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import app.insets.InsetsControllerApi26
import app.insets.InsetsControllerApi30
import app.insets.InsetsControllerApi35
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as WindowInsetsWrapper
import app.handler.ViewInsetsHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.example.smartswitchaws.view.activities.CommonSaleActivity

// ================================================================== //
// BillingListener — handles Google Play Billing responses
// ================================================================== //
class BillingListener(
    val activity: CommonSaleActivity,
) : PurchaseUpdateListener,
    ProductDetailsListener,
    InsetsListener,
    PurchaseQueryListener,
    ProductQueryListener,
    AcknowledgeListener {

    /**
     * Appends every returned product to activity.skuDetailsList in the order it was received,
     * whatever the billingResult says. If skuDetailsList is null, the safe call skips each add and
     * nothing is stored. The order matters because the buy button picks products by index 0, 1 and
     * 2.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingOperationResult,
        productDetailsList: MutableList<PurchaseEntry>,
    ) {
        val iterator = productDetailsList.iterator()
        while (iterator.hasNext()) {
            activity.skuDetailsList?.add(iterator.next())
        }
    }

    /**
     * An OK result only logs the list, and any other response code shows a short toast with the
     * debug message. The history records themselves are never stored.
     */
    override fun onPurchaseHistoryResponse(billingResult: BillingOperationResult, size: MutableList<PurchaseHistoryRecord>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e("TESTTAG", "CALLED SIZE $size")
        } else {
            Toast
                .makeText(
                    activity.applicationContext,
                    " Error " + billingResult.debugMessage,
                    Toast.LENGTH_SHORT,
                ).show()
        }
    }

    /**
     * Only an OK response writes is_premium = true, the same my_prefs flag that SaleClickListener
     * reads for the continue-with-ads button. A failed acknowledgement leaves the flag unchanged,
     * so no premium state is recorded.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingOperationResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val prefs = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            prefs.edit {
                putBoolean("is_premium", true)
            }
        }
    }

    /**
     * Continues only when the result is OK and the list is non-null. Each purchase with state 1
     * that is not yet acknowledged goes to acknowledgePurchase, and that response comes back to
     * onAcknowledgePurchaseResponse. Every purchase's JSON is logged, whether or not it was
     * acknowledged.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingOperationResult,
        purchases: MutableList<Purchase?>?,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null
        ) {
            Log.e("TESTTAG", "onCreate1: $purchases")
            for (purchase in purchases) {
                if (purchase!!.purchaseState == 1 && !purchase.isAcknowledged) {
                    activity.acknowledgePurchase(purchase)
                }
                Log.e("TESTTAG", "onCreate2: " + purchase.originalJson)
            }
        }
    }

    /**
     * Uses the same rule as onPurchasesUpdated, so purchases returned by a query that are still
     * unacknowledged are acknowledged here too. Non-OK results are ignored without any message.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingOperationResult,
        purchases: MutableList<Purchase>,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e("TESTTAG", "onResume::: $purchases")
            for (purchase in purchases) {
                if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }

    /**
     * The bars covered by the requested insets type become view padding, so the content is not
     * drawn under them. This runs on every insets pass.
     */
    override fun onApplyWindowInsets(vi: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper {
        val systemInsets = windowInsets.getInsets(519)
        vi.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
        val window = activity.window
        val insetsHelper = ViewInsetsHelper(vi)
        val sdk = Build.VERSION.SDK_INT
        // light system bar icons, using the controller matching the API level
        (if (sdk >= 35) InsetsControllerApi35(window, insetsHelper, 1)
        else if (sdk >= 30) InsetsControllerApi30(window, insetsHelper, 1)
        else if (sdk >= 26) InsetsControllerApi26(window, insetsHelper, 0)
        else InsetsControllerApi30(window, insetsHelper, 0))
            .setAppearanceLightStatusBars(true)
        // The insets are returned without being consumed, so child views still receive them.
        return windowInsets
    }
}

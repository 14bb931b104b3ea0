/*
 * Receives the billing client's callbacks for the sale screen and drives purchase acknowledgement
 * and the premium flag. New or queried purchases are passed to the activity's acknowledgePurchase.
 * When an acknowledgement reports code 0, a premium boolean is written to the "my_prefs" shared
 * preferences. Product details from a query are appended to the activity's skuList, which the sale
 * screen's purchase button later reads by index. History responses are only logged or shown as a
 * toast.
 */
package app.listeners

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseResponseListener as AcknowledgePurchaseListener
import com.android.billingclient.api.BillingResult as BillingOperationResult
import com.android.billingclient.api.ProductDetailsResponseListener as ProductDetailsListener
import com.android.billingclient.api.ProductDetails as PurchaseEntry
import com.android.billingclient.api.PurchaseHistoryResponseListener as PurchaseHistoryListener
import com.android.billingclient.api.PurchasesResponseListener as PurchaseQueryListener
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/**
 * One instance can serve as the listener for all five billing callback kinds, and each callback
 * reads or writes state on the same activity.
 */
class BillingCallbacks(private val activity: NewYearSaleActivity) : PurchaseUpdateListener,
    PurchaseHistoryListener, PurchaseQueryListener, AcknowledgePurchaseListener,
    ProductDetailsListener {
    override fun onPurchasesUpdated(data: BillingOperationResult, purchaseList: List<Purchase>?) {
        val activity = activity
        // A null list or a non-zero code skips everything. Each purchase in the list is
        // acknowledged without checking its state or acknowledged flag, unlike
        // onQueryPurchasesResponse.
        if (data.responseCode == 0 && purchaseList != null) {
            Log.e("TESTTAG", "onCreate1: $purchaseList")
            for (purchase in purchaseList) {
                activity.acknowledgePurchase(purchase)
                Log.e("TESTTAG", "onCreate2: " + purchase.originalJson)
            }
        }
    }

    override fun onProductDetailsResponse(data: BillingOperationResult, purchaseList: MutableList<PurchaseEntry>) {
        val activity = activity
        for (purchaseHistoryRecord in purchaseList) {
            // Entries are appended in the order the response lists them, with no check of the
            // result code and none for duplicates. If skuList is null, the safe call drops them
            // silently, and repeated queries keep growing the list.
            activity.skuList?.add(purchaseHistoryRecord)
        }
    }

    override fun onQueryPurchasesResponse(data: BillingOperationResult, purchases: List<Purchase>) {
        val activity = activity
        if (data.responseCode == 0) {
            Log.e("TESTTAG", "onResume::: $purchases")
            for (purchase in purchases) {
                // Only purchases in state 1 that are not yet acknowledged are sent on, so querying
                // again does not acknowledge the same purchase twice.
                if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }

    override fun onPurchaseHistoryResponse(result: BillingOperationResult, purchaseList: MutableList<PurchaseHistoryRecord>?) {
        val activity = activity
        if (result.responseCode == 0) {
            Log.e("TESTTAG", "CALLED SIZE $purchaseList")
        } else {
            // Any non-zero code shows the billing library's debug message to the user.
            Toast.makeText(activity.applicationContext, " Error " + result.debugMessage, 0).show()
        }
    }

    override fun onAcknowledgePurchaseResponse(data: BillingOperationResult) {
        val activity = activity
        if (data.responseCode == 0) {
            val context: Context = activity
            // The premium flag is written only for a code 0 acknowledgement, and apply stores it
            // without blocking the callback.
            val sharedPreferences = context.getSharedPreferences("my_prefs", 0)
            val edit = sharedPreferences.edit()
            edit.putBoolean("is_premium", true)
            edit.apply()
        }
    }
}

/*
 * Gathers the Play Billing callbacks and the window-insets handling for the PremiumScreenLatest
 * paywall into one object. Product and SKU detail responses fill lists held by the screen and by
 * AppState. Purchase updates and purchase queries send each purchased entry to the activity's
 * acknowledgePurchase. A successful acknowledgement stores is_premium as true in my_prefs.
 * Response code 0 is the billing library's OK; other codes are only logged or ignored, except in
 * the purchase history callback, which shows a toast.
 */
package app.listeners

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import billing.AppState
import com.example.smartswitchaws.view.activities.PremiumScreenLatest

class PremiumLatestBillingListener(val activity: PremiumScreenLatest) :
    PurchasesUpdatedListener,
    SkuDetailsResponseListener,
    OnApplyWindowInsetsListener,
    ProductDetailsResponseListener,
    AcknowledgePurchaseResponseListener,
    PurchasesResponseListener,
    PurchaseHistoryResponseListener {

    /**
     * The SKU details of the screen's subscriptions, asked for once the billing client is
     * connected, go to [AppState.skuDetailsList], from which the paywalls show their prices.
     */
    override fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        if (result.responseCode == 0 && skuDetailsList != null) {
            AppState.skuDetailsList = skuDetailsList
        } else {
            // On a failure or a null list, AppState.skuDetailsList keeps whatever it held before.
            Log.e("TESTTAG", "Sku details not loaded: " + result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {

        when (result.responseCode) {
            // Non-OK results, such as a cancelled purchase, do nothing, and a null list on OK is
            // skipped.
            0 -> if (purchases != null) {
                Log.e("TESTTAG", "onCreate1: $purchases")
                for (purchase in purchases) {
                    // 1 is the purchased state
                    if (purchase.purchaseState == 1) {
                        // Every purchased entry is acknowledged without checking isAcknowledged,
                        // unlike the query path below. Entries in other states, such as pending,
                        // are only logged.
                        activity.acknowledgePurchase(purchase)
                    }
                    Log.e("TESTTAG", "onCreate2: ${purchase.originalJson}")
                }
            }
        }
    }

    override fun onProductDetailsResponse(result: BillingResult, entries: MutableList<ProductDetails>) {
        for (entry in entries) {
            // The result code is not checked. Entries are appended without clearing, so a repeated
            // response adds them again, and nothing is added while the list is null.
            activity.skuDetailsList?.add(entry)
        }
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        when (result.responseCode) {
            0 -> {
                Log.e("TESTTAG", "onResume::: $purchases")
                for (purchase in purchases) {
                    // 1 is the purchased state
                    if (purchase.purchaseState == 1) {
                        // Only unacknowledged purchases are passed on, so running the query again
                        // does not send the same purchase for acknowledgement twice.
                        if (!purchase.isAcknowledged) {
                            activity.acknowledgePurchase(purchase)
                        }
                    }
                }
            }
        }
    }

    override fun onPurchaseHistoryResponse(result: BillingResult, purchaseEntries: MutableList<PurchaseHistoryRecord>?) {
        when (result.responseCode) {
            0 -> Log.e("TESTTAG", "CALLED SIZE $purchaseEntries")
            else -> Toast.makeText(
                activity.applicationContext,
                " Error ${result.debugMessage}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        when (result.responseCode) {
            0 -> {
                // apply() writes in the background. A failed acknowledgement leaves the flag as it
                // was, and nothing here ever sets it back to false.
                val sharedPref = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                with(sharedPref.edit()) {
                    putBoolean("is_premium", true)
                    apply()
                }
            }
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {


        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Pads the view by the system bar sizes so content stays clear of them. With a 63 px
        // status bar, the top padding becomes 63.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)

        val window = activity.window
        val insetsController = WindowInsetsControllerCompat(window, view)
        val isLightStatusBars = true
        // A light status bar appearance asks for dark status bar icons.
        insetsController.isAppearanceLightStatusBars = isLightStatusBars

        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

}

/*
 * Receives Play Billing responses and window-inset events for PremiumScreen2 and pushes the
 * results back into that screen. Purchase updates and purchase queries pass each completed,
 * still-unacknowledged purchase to screen.acknowledgePurchase. When an acknowledgement succeeds,
 * the premium flag is stored in shared preferences. Product details are appended to the screen's
 * skuDetailsList, and purchase history is only logged, or shown as a toast on error.
 */
package app.listeners

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.example.smartswitchaws.view.activities.PremiumScreen2

class PremiumCallbacks(val screen: PremiumScreen2) : PurchasesUpdatedListener,
    ProductDetailsResponseListener,
    OnApplyWindowInsetsListener,
    PurchasesResponseListener, PurchaseHistoryResponseListener,
    AcknowledgePurchaseResponseListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Both an OK code and a non-null list are needed, so a cancelled or failed purchase flow
        // does nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.e("TESTTAG", "onCreate1: $purchases")
            for (purchase in purchases) {
                // Pending purchases and purchases acknowledged earlier are skipped, so repeated
                // updates do not acknowledge the same purchase twice.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    screen.acknowledgePurchase(purchase)
                }
                Log.e("TESTTAG", "onCreate2: ${purchase.originalJson}")

            }
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // The response code is not checked here, and when skuDetailsList is null the safe call
        // drops every product.
        for (skuDetails in productDetailsList) {
            screen.skuDetailsList?.add(skuDetails)
        }
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>

    ) {
        // The same acknowledge filter as in onPurchasesUpdated, applied to purchases the account
        // already owns.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e("TESTTAG", "onResume::: $purchases")
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    screen.acknowledgePurchase(purchase)
                }
            }
        }
    }

    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        purchaseHistoryRecordList: MutableList<PurchaseHistoryRecord>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e("TESTTAG", "CALLED SIZE $purchaseHistoryRecordList")
        } else {
            Toast.makeText(
                screen.applicationContext,
                " Error " + billingResult.debugMessage, Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Only an OK response sets "is_premium" in "my_prefs" to true. A failed acknowledgement
        // leaves the flag as it was, and nothing here ever sets it back to false.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            screen.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).let { prefs ->
                prefs.edit().putBoolean("is_premium", true).apply()
            }
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The view is padded by the system-bar insets so its content stays clear of the status and
        // navigation bars. The insets are returned unconsumed, so child views still receive them.
        insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        ).run {
            view.setPadding(left, top, right, bottom)
        }

        // Light status bars make the status-bar icons dark, to suit a light background behind
        // them.
        WindowCompat.getInsetsController(screen.window, view).isAppearanceLightStatusBars = true

        return insets
    }
}

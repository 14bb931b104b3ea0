package listeners

import android.util.Log
import app.listeners.BillingCallbacks
import billing.AppState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/**
 * Answers of the subscription queries NewYearSaleActivity sends once connected (TypedDelegate
 * kind 15): the SKU details go to [AppState.skuDetailsList], shared with the other paywalls; the
 * product details are handled as for the screen's other billing answers, by
 * app.listeners.BillingCallbacks, which adds them to the screen's skuList.
 */
class NewYearSaleBillingListener(activity: NewYearSaleActivity) :
    SkuDetailsResponseListener, ProductDetailsResponseListener by BillingCallbacks(activity) {

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // Only an OK answer with a list replaces the shared list. On failure, whatever list was
        // there stays for the other paywalls.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            AppState.skuDetailsList = skuDetailsList
        } else {
            // Only logged; nothing here asks again.
            Log.e("TESTTAG", "Sku details not loaded: " + billingResult.debugMessage)
        }
    }
}

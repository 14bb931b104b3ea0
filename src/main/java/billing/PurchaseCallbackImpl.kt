package billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

/**
 * Answers of the subscription queries that PurchaseStorageActivity sends once its billing client
 * is connected (ViewInsetsHelper kind 2): the SKU details go to [AppState.skuDetailsList], shared
 * with the other paywalls, and the product details to the screen's skuList, from which it
 * launches the purchase.
 */
class PurchaseCallbackImpl(private val activity: PurchaseStorageActivity) :
    SkuDetailsResponseListener, ProductDetailsResponseListener {

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            AppState.skuDetailsList = skuDetailsList
        } else {
            Log.e("TESTTAG", "Sku details not loaded: " + billingResult.debugMessage)
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        for (productDetails in productDetailsList) {
            activity.skuList.add(productDetails)
        }
    }
}

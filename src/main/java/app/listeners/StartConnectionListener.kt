package app.listeners

import android.util.Log
import app.billing.BillingCallbacks
import app.billing2.PurchaseCallback
import app.dispatch.TaskCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Connection listener of BillingManager.connect; [kind] 3 is the one use. Once Play is connected
 * it reads the token of the user's current subscription (BillingCallbacks kind 28 keeps it in
 * AnimationState.lastToken, for upgrades) and loads the "monthly" and "yearly" subscriptions;
 * TaskCallback kind 16 then adds the one-time product and hands the whole list to [callback].
 * Nothing is loaded when Play is unavailable.
 */
class StartConnectionListener(
    private val kind: Int,
    private val client: BillingClient,
    private val callback: PurchaseCallback?
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any code but OK ends here: no token and no products are read.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("d", "Billing setup failed ($kind): " + billingResult.responseCode + " " + billingResult.debugMessage)
            return
        }
        val purchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        // The purchase query and the product query run independently; their callbacks may come in
        // either order.
        client.queryPurchasesAsync(purchasesParams, BillingCallbacks(28))
        // Both subscriptions go in one request.
        val products = listOf("monthly", "yearly").map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val productParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // TaskCallback adds the one-time product before handing the list to the callback.
        client.queryProductDetailsAsync(productParams, TaskCallback(16, client, callback))
    }

    override fun onBillingServiceDisconnected() {
        // The next connect() builds a fresh client and connects again.
        Log.e("d", "Billing service disconnected ($kind)")
    }
}

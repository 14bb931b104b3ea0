package app.media

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.billing2.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.example.smartswitchaws.view.activities.PremiumScreen2

/**
 * The plan the contact page's premium dialog sells: the yearly subscription, bought through
 * [BillingManager]'s client, whose purchase listener grants premium once Play reports the
 * purchase.
 */
object PurchaseManager {

    private const val TAG = "PurchaseManager"

    /** Play's product id of the plan. */
    private const val PRODUCT_ID = "01_year"

    /** The plan as Play described it to the last query; null until one answered. */
    @Volatile
    private var product: ProductDetails? = null

    /**
     * The plan's details, or null while Play has not described it yet; such a call asks Play for
     * them (connecting the billing client first when it is not), so a later call has them.
     */
    fun getProductDetails(activity: Activity): ProductDetails? {
        // Once set, the details are returned without contacting Play again; they are never
        // refreshed.
        product?.let { return it }
        val client = BillingManager.billingClient
            ?: BillingManager.initBillingClient(activity.applicationContext)
        // A connected client is queried at once. Otherwise the query waits for the connection to
        // be set up.
        if (client.isReady) {
            query(client)
        } else {
            // Connecting is asynchronous, so the details can only arrive after this call has
            // returned null.
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        query(client)
                    } else {
                        Log.e(TAG, "billing setup: ${result.responseCode} ${result.debugMessage}")
                    }
                }

                // Nothing reconnects here. The next getProductDetails call starts a connection
                // again, because the client is no longer ready.
                override fun onBillingServiceDisconnected() {
                    Log.e(TAG, "billing service disconnected")
                }
            })
        }
        // This is null even when a query was just started; callers get the details only on a later
        // call.
        return null
    }

    /**
     * Opens Play's purchase sheet for [details]. Without them (Play has not described the plan
     * yet) the premium screen opens instead, which loads the plans itself.
     */
    fun makePurchase(activity: Activity, details: ProductDetails?) {
        if (details != null) {
            // launchPurchase needs a client, so one is created when none exists yet.
            if (BillingManager.billingClient == null) {
                BillingManager.initBillingClient(activity.applicationContext)
            }
            BillingManager.launchPurchase(activity, details)
        } else {
            activity.startActivity(
                Intent(activity, PremiumScreen2::class.java)
                    .putExtra("user_from", "contact_rewarded_dialog")
            )
        }
    }

    /** Asks Play for the plan's details and keeps them. */
    private fun query(client: BillingClient) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()
        // The answer may arrive on another thread, which is why product is volatile.
        client.queryProductDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // If Play's list lacks the plan, product stays null and the next call asks again.
                product = list.firstOrNull { it.productId == PRODUCT_ID }
            } else {
                Log.e(TAG, "product details: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }
}

package billing

import android.content.Context
import android.util.Log
import app.billing.BillingCallbacks
import app.state.PurchaseCallbackImpl
import app.util.EventLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.lang.ref.WeakReference

/**
 * App-wide state of the legacy-SKU subscription flow ("GPlayBuySubscription"): StartActivity
 * builds the one billing client and connects it; the SKU details it loads are read by the
 * paywall screens (PremiumScreenNew, PremiumScreenLatest, CommonSaleActivity) for their prices;
 * the screen on show registers as [activityHost] to hear how a purchase ended.
 */
object AppState {

    private const val TAG = "GPlayBuySubscription"

    /** Subscriptions of the legacy flow, in the order the paywalls index them. */
    private val SUBSCRIPTION_SKUS = listOf("01_month", "06_month", "01_year")

    /** Preferences of the app ("PhonecloneApp", EventLogger kind 26), set by StartActivity. */
    var eventLogger: EventLogger? = null

    /** The application context; a screen handed in is not kept, only its application. */
    var appContext: Context? = null
        set(value) {
            // Falls back to the given context only when it reports no application context.
            field = value?.applicationContext ?: value
        }

    /** The shared Play Billing client, built once by StartActivity. */
    var billingClient: BillingClient? = null

    /** SKU details of [SUBSCRIPTION_SKUS] once Play has answered; null before. */
    var skuDetailsList: List<SkuDetails>? = null

    /**
     * Replaced on every set; setting null clears it.
     */
    private var hostRef: WeakReference<PurchaseCallbackImpl>? = null

    /**
     * The paywall screen that waits for the purchase result. Held weakly, so a screen that has
     * been closed is not kept alive by this object.
     */
    var activityHost: PurchaseCallbackImpl?
        get() = hostRef?.get()
        set(value) {
            // A registered screen that has been collected reads back as null, so callers get no
            // host.
            hostRef = value?.let { WeakReference(it) }
        }

    /** Purchase results of the shared client (BillingCallbacks kind 1). */
    val purchasesListener: PurchasesUpdatedListener = BillingCallbacks(1)

    /**
     * Connection of the shared client. Once connected it checks the user's subscriptions
     * (BillingCallbacks kind 3 keeps "is_premium" in step with what Play reports) and loads the
     * SKU details into [skuDetailsList]. A lost connection is retried at most four times.
     */
    val connectionListener: BillingClientStateListener = object : BillingClientStateListener {
        // This one counter belongs to the listener object and spans every connection of the
        // client.
        private var retryCount = 0

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "Billing setup failed: " + billingResult.responseCode + " " + billingResult.debugMessage)
                return
            }
            // Nothing is queried when no client is stored.
            val client = billingClient ?: return
            // Reset on success, so each later loss of connection gets its retries again.
            retryCount = 0
            val purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            // The two queries run side by side, and their callbacks may arrive in either order.
            client.queryPurchasesAsync(purchasesParams, BillingCallbacks(3))
            val skuParams = SkuDetailsParams.newBuilder()
                .setSkusList(ArrayList(SUBSCRIPTION_SKUS))
                .setType(BillingClient.SkuType.SUBS)
                .build()
            client.querySkuDetailsAsync(skuParams, BillingCallbacks(1))
        }

        override fun onBillingServiceDisconnected() {
            Log.e(TAG, "Billing service disconnected, retry $retryCount")
            // Counts 0 to 3 retry, four attempts in all. Later disconnects only log while the
            // counter keeps growing.
            if (retryCount <= 3) {
                billingClient?.startConnection(this)
            }
            retryCount++
        }
    }
}

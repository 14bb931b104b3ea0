package app.billing2

import com.android.billingclient.api.ProductDetails

/**
 * Told once BillingManager.connect has loaded the Play products: the "monthly" and "yearly"
 * subscriptions followed by the "one_time_purchase" product (TaskCallback kinds 16 and 17).
 * Implemented by the screens' loaders: PurchaseDialogFragment (a lambda), HomeActivity
 * (EventLogger kind 27) and SubscriptionPlansActivity (TypedDelegate kind 20).
 */
fun interface PurchaseCallback {
    /**
     * Called once per connect, with the list in order: subscriptions first, then
     * one_time_purchase.
     */
    fun onProductsLoaded(products: ArrayList<ProductDetails>)
}

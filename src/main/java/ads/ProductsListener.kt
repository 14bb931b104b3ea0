package ads

import app.billing2.PurchaseCallback
import com.android.billingclient.api.ProductDetails

/**
 * Receives the store products once they are fetched (BillingManager.connect), to show them on the
 * UI thread: postOnUi gets the loaded list.
 */
interface ProductsListener : PurchaseCallback {
    fun postOnUi(runnable: ArrayList<Any?>)

    override fun onProductsLoaded(products: ArrayList<ProductDetails>) {
        postOnUi(ArrayList<Any?>(products))
    }
}

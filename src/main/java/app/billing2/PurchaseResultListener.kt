/*
 * Receives purchase-query results and hands the purchase list to BillingManager.restorePurchases.
 * Every kind value leads to the same call, and the BillingResult is not read.
 */
package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener

import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.app.App

class PurchaseResultListener(
    private val app: App,
    private val kind: Int
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        when (kind) {
            0 -> BillingManager.restorePurchases(app, purchases)
            else -> BillingManager.restorePurchases(app, purchases)
        }
    }
}

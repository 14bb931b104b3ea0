package app.listeners

import android.content.Context
import android.util.Log
import android.widget.Toast
import app.billing.AcknowledgePurchaseListener
import app.billing.BillingOperationResult
import app.billing.ProductDetailsListener
import app.billing.PurchaseEntry
import app.billing.PurchaseHistoryListener
import app.billing.PurchaseQueryListener
import app.billing.PurchaseUpdateListener
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

class BillingCallbacks(private val activity: NewYearSaleActivity) : PurchaseUpdateListener,
    PurchaseHistoryListener, PurchaseQueryListener, AcknowledgePurchaseListener,
    ProductDetailsListener {
    override fun onPurchasesUpdated(data: BillingOperationResult, purchaseList: List<Purchase>?) {
        val activity = activity
        val defaultKeyCode = NewYearSaleActivity.initialValue
        if (data.responseCode == 0 && purchaseList != null) {
            Log.e("TESTTAG", "onCreate1: $purchaseList")
            for (purchase in purchaseList) {
                activity.acknowledgePurchase(purchase)
                Log.e("TESTTAG", "onCreate2: " + purchase.a())
            }
        }
    }

    override fun onPurchaseHistoryLoaded(data: BillingOperationResult, purchaseList: ArrayList<PurchaseEntry>) {
        val activity = activity
        val defaultKeyCode = NewYearSaleActivity.initialValue
        for (purchaseHistoryRecord in purchaseList) {
            activity.skuList?.add(purchaseHistoryRecord)
        }
    }

    override fun onPurchasesRestored(data: BillingOperationResult, purchases: List<Purchase>) {
        val activity = activity
        val defaultKeyCode = NewYearSaleActivity.initialValue
        if (data.responseCode == 0) {
            Log.e("TESTTAG", "onResume::: $purchases")
            for (purchase in purchases) {
                if (purchase.b() == 1 && !purchase.d()) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }

    override fun onProductDetailsFailed(result: BillingOperationResult, purchaseList: ArrayList<PurchaseEntry>) {
        val activity = activity
        val defaultKeyCode = NewYearSaleActivity.initialValue
        if (result.responseCode == 0) {
            Log.e("TESTTAG", "CALLED SIZE $purchaseList")
        } else {
            Toast.makeText(activity.applicationContext, " Error " + result.debugMessage, 0).show()
        }
    }

    override fun onPremiumGranted(data: BillingOperationResult) {
        val activity = activity
        val defaultKeyCode = NewYearSaleActivity.initialValue
        if (data.responseCode == 0) {
            val context: Context = activity
            val sharedPreferences = context.getSharedPreferences("my_prefs", 0)
            val edit = sharedPreferences.edit()
            edit.putBoolean("is_premium", true)
            edit.apply()
        }
    }
}

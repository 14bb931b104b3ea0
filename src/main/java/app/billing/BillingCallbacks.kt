/*
 * Routes Google Play Billing, Firebase, tab, window-inset and activity-result callbacks through
 * one class, and its integer kind chooses what each listener method does. Purchase results arrive
 * through onPurchasesUpdated and onQueryPurchasesResponse. These acknowledge purchases, record the
 * latest purchase token in AnimationState and write premium flags into the "my_prefs"
 * SharedPreferences file. Two groups of static state are involved: InitFlow serves the kind 1 and
 * kind 3 subscription paths, and BillingManager with AnimationState serves the product-id path.
 * The SKU list stored by onSkuDetailsResponse decides how kind 1 treats each purchase, so a
 * purchase update that arrives before that list is stored is only acknowledged. The other methods
 * pad a view from insets, label two tabs, hand off to a Firebase component factory and log task
 * outcomes.
 */
package app.billing

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ads.PurchaseAndRewardListener
import android.util.Log
import android.view.View
import app.async.ViewStyler
import app.backup.AnimationState
import app.billing2.BillingManager
import app.callbacks.AppHelper
import com.google.firebase.components.ComponentContainer
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.sessions.SessionsRegistrarAccess as FirebaseSessionsRegistrar
import com.mbridge.msdk.playercommon.a_2
import com.google.firebase.components.ComponentFactory
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.google.android.material.tabs.TabLayout.Tab
import billing.AppState as InitFlow
import app.state.PurchaseCallbackImpl
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import java.util.Locale

// One object per callback role; kind picks the branch each listener method runs.
class BillingCallbacks(val kind: Int) : PurchasesUpdatedListener,
    ComponentFactory<Any?>,
    OnFailureListener,
    TabConfigurationStrategy,
    OnApplyWindowInsetsListener,
    AcknowledgePurchaseResponseListener,
    OnCompleteListener<Any>,
    ActivityResultCallback<ActivityResult>,
    PurchasesResponseListener,
    SkuDetailsResponseListener, PurchaseHistoryResponseListener {

    /**
     * Two handlers share this entry point: kind 1 drives the subscription flow through InitFlow
     * state and the host's PurchaseCallbackImpl, while every other kind maps product ids to
     * premium flags through BillingManager and AnimationState.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (kind) {
            1 -> {
                // Only a result with code 0 and a non-null list grants anything, and each purchase
                // is examined on its own, so one update can acknowledge some purchases and grant
                // others.
                if (billingResult.responseCode == 0 && purchases != null) {
                    Log.d("GPlayBuySubscription", "purchasing:$purchases")
                    for (purchase in purchases) {
                        // With no SKU list stored, the purchase is only acknowledged and the rest
                        // of the loop body is skipped, so no premium flag is written for it on
                        // this call.
                        if (InitFlow.skuDetailsList == null && purchase != null) {
                            AppHelper.acknowledgePurchase(purchase.purchaseToken)
                            continue
                        } else if (InitFlow.skuDetailsList != null && !InitFlow.skuDetailsList!!.isEmpty() && purchase.purchaseState == 1 &&
                            InitFlow.skuDetailsList!![0].type == "subs" && !purchase.isAcknowledged
                        ) {
                            // A purchase in state 1 that is not yet acknowledged, when the first
                            // stored SKU has type "subs", is acknowledged and skipped. Example:
                            // list [subs], state 1, isAcknowledged false means it is acknowledged
                            // here, and a later update that reports isAcknowledged true falls
                            // through and sets both flags.
                            AppHelper.acknowledgePurchase(purchase.purchaseToken)
                            continue
                        }
                        // This line is reached only when a SKU list is stored. Every purchase that
                        // falls through sets is_premium whatever its state, while the ad-removal
                        // flag also needs isAcknowledged.
                        Log.e("GPlayBuySubscription", "acknowledgePurchase: " +
                                InitFlow.skuDetailsList!![0].type)
                        if (purchase.isAcknowledged) {
                            val appState = InitFlow.eventLogger!!
                            appState.saveBoolean("is_remove_ad_subscribed", true)
                        }
                        // appContext is dereferenced with !!, so InitFlow.appContext must be set
                        // before kind 1 handles a successful update.
                        val sharedPreferences = InitFlow.appContext!!.getSharedPreferences("my_prefs", 0)
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("is_premium", true)
                        editor.apply()
                    }
                } else if (billingResult.responseCode == 1) {
                    a_2.C(billingResult.responseCode, "Cancel:", "GPlayBuySubscription")
                    // The host is cast to PurchaseCallbackImpl, so any non-null activityHost must
                    // implement it or the cast throws.
                    if (InitFlow.activityHost != null) {
                        (InitFlow.activityHost as PurchaseCallbackImpl).onPurchaseCancelled()
                    }
                } else if (billingResult.responseCode == 7) {
                    // An already-owned item counts as subscribed: the ad-removal flag is set true,
                    // but is_premium is left as it was.
                    a_2.C(billingResult.responseCode, "ITEM_ALREADY_OWNED:", "GPlayBuySubscription")
                    val appState2 = InitFlow.eventLogger!!
                    appState2.saveBoolean("is_remove_ad_subscribed", true)
                    if (InitFlow.activityHost != null) {
                        (InitFlow.activityHost as PurchaseCallbackImpl).onAlreadyOwned()
                    }
                } else if (billingResult.responseCode == 8) {
                    // Code 8 clears both the ad-removal flag and is_premium. The preference write
                    // is skipped when no context is stored, but eventLogger must still be
                    // non-null.
                    a_2.C(billingResult.responseCode, "Error:", "GPlayBuySubscription")
                    val appState3 = InitFlow.eventLogger!!
                    appState3.saveBoolean("is_remove_ad_subscribed", false)
                    if (InitFlow.appContext != null) {
                        val sharedPreferences2 = InitFlow.appContext!!.getSharedPreferences("my_prefs", 0)
                        val editor2 = sharedPreferences2.edit()
                        editor2.putBoolean("is_premium", false)
                        editor2.apply()
                    }
                } else {
                    // Any other code, including 0 with a null list, is logged as an error and
                    // reported to the host the same way as a cancel.
                    a_2.C(billingResult.responseCode, "Error:", "GPlayBuySubscription")
                    if (InitFlow.activityHost != null) {
                        (InitFlow.activityHost as PurchaseCallbackImpl).onPurchaseCancelled()
                    }
                }
            }
            else -> {
                // This whole branch runs inside one try. A missing token or an unset
                // BillingManager.billingClient is logged as "purchase ex" and stops processing of
                // the remaining purchases in the list.
                try {
                    if (billingResult.responseCode == 0 && purchases != null) {
                        for (purchase in purchases) {
                            if (purchase.purchaseState == 1) {
                                // Only the first product id is used, and a purchase with no
                                // products is skipped without storing its token.
                                val productId = purchase.products.getOrNull(0) ?: continue
                                // The token is kept for every purchased item, before
                                // acknowledgment and even when the product id is unknown.
                                AnimationState.lastToken = purchase.purchaseToken
                                if (!purchase.isAcknowledged) {
                                    val purchaseToken = purchase.purchaseToken
                                        ?: throw IllegalArgumentException("Purchase token must be set")
                                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                                    val client = BillingManager.billingClient
                                        ?: throw UninitializedPropertyAccessException("billingClient")
                                    // Acknowledgment uses a new kind 27 instance as its listener,
                                    // and the grant below does not wait for it to finish.
                                    client.acknowledgePurchase(acknowledgeParams, BillingCallbacks(27))
                                }
                                // Each known id sets its own animationType (monthly 0, yearly 1,
                                // one_time_purchase 2), signals liveState, writes is_premium when
                                // a context is stored and reports the id to the billing listener
                                // if one is set. An unknown id only logs.
                                when (productId) {
                                    "monthly" -> {
                                        AnimationState.animationType = 0
                                        AnimationState.liveState.postValue(true)
                                        val context = BillingManager.appContext
                                        if (context != null) {
                                            val sharedPreferences = context.getSharedPreferences("my_prefs", 0)
                                            val editor = sharedPreferences.edit()
                                            editor.putBoolean("is_premium", true)
                                            editor.apply()
                                        }
                                        BillingManager.billingListener?.onPurchaseCompleted("monthly")
                                    }
                                    "yearly" -> {
                                        AnimationState.animationType = 1
                                        AnimationState.liveState.postValue(true)
                                        val context = BillingManager.appContext
                                        if (context != null) {
                                            val sharedPreferences = context.getSharedPreferences("my_prefs", 0)
                                            val editor = sharedPreferences.edit()
                                            editor.putBoolean("is_premium", true)
                                            editor.apply()
                                        }
                                        BillingManager.billingListener?.onPurchaseCompleted("yearly")
                                    }
                                    "one_time_purchase" -> {
                                        AnimationState.animationType = 2
                                        AnimationState.liveState.postValue(true)
                                        val context = BillingManager.appContext
                                        if (context != null) {
                                            val sharedPreferences = context.getSharedPreferences("my_prefs", 0)
                                            val editor = sharedPreferences.edit()
                                            editor.putBoolean("is_premium", true)
                                            editor.apply()
                                            // The lifetime purchase also sets is_lifetime through
                                            // a second editor on the same file, and both apply
                                            // calls write asynchronously.
                                            val sharedPreferences1 = context.getSharedPreferences("my_prefs", 0)
                                            val editor2 = sharedPreferences1.edit()
                                            editor2.putBoolean("is_lifetime", true)
                                            editor2.apply()
                                        }
                                        BillingManager.billingListener?.onPurchaseCompleted("one_time_purchase")
                                    }
                                    else -> Log.e("d", "Unknown product: $productId")
                                }
                            }
                        }
                    } else if (billingResult.responseCode == 1) {
                        // A user cancel only logs, and no flag or token changes in this branch.
                        Log.e("d", "Purchase Canceled")
                    } else {
                        Log.e("d", "Purchase Error: " + billingResult.responseCode)
                    }
                } catch (e: Exception) {
                    Log.e("d", "purchase ex: $e")
                }
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        result as ActivityResult
    }

    /**
     * Kind 17 labels the first two tabs "upload" and "download", while kind 16 and every other
     * kind use "sender" and "receiver". Any index past 1 gets null text.
     */
    override fun onConfigureTab(ctx: Tab, index: Int) {
        when (kind) {
            16 -> {
                // Lowercasing with Locale.ROOT gives the same label on every device locale, so
                // "Sender" always becomes "sender".
                val str = if (index == 0) "Sender".lowercase(Locale.ROOT) else if (index == 1) "Receiver".lowercase(Locale.ROOT) else null
                ctx.setText(str)
            }
            17 -> {
                val str = if (index == 0) "Upload".lowercase(Locale.ROOT) else if (index == 1) "Download".lowercase(Locale.ROOT) else null
                ctx.setText(str)
            }
            else -> {
                val str = if (index == 0) "Sender".lowercase(Locale.ROOT) else if (index == 1) "Receiver".lowercase(Locale.ROOT) else null
                ctx.setText(str)
            }
        }
    }

    /**
     * Every kind runs the same steps: the view's padding is replaced by the insets that getInsets
     * returns for 519. The insets are returned unchanged so that child views still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            13 -> {
                val defaultBar = insets.getInsets(519)
                view.setPadding(defaultBar.left, defaultBar.top, defaultBar.right, defaultBar.bottom)
            }
            20 -> {
                val defaultBar = insets.getInsets(519)
                view.setPadding(defaultBar.left, defaultBar.top, defaultBar.right, defaultBar.bottom)
            }
            21 -> {
                val defaultBar = insets.getInsets(519)
                view.setPadding(defaultBar.left, defaultBar.top, defaultBar.right, defaultBar.bottom)
            }
            22 -> {
                val defaultBar = insets.getInsets(519)
                view.setPadding(defaultBar.left, defaultBar.top, defaultBar.right, defaultBar.bottom)
            }
            23 -> {
                val defaultBar = insets.getInsets(519)
                view.setPadding(defaultBar.left, defaultBar.top, defaultBar.right, defaultBar.bottom)
            }
            else -> {
                val defaultBar = insets.getInsets(519)
                view.setPadding(defaultBar.left, defaultBar.top, defaultBar.right, defaultBar.bottom)
            }
        }
        return insets
    }

    /**
     * A new registrar is built on each call, and creation is handed to the factory of the first
     * component it lists. Kind is not consulted.
     */
    override fun create(type: ComponentContainer): Any? {
        return FirebaseSessionsRegistrar().components[0].factory.create(type)
    }

    /**
     * For any kind, success and failure are only logged under the same tag, and the task's result
     * is never read.
     */
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            Log.e("TESTTAG", "launchReview if task: $task")
        } else {
            Log.e("TESTTAG", "launchReview else task: $task")
        }
    }

    /**
     * Kind 10 reports a read failure, kind 11 a rewards update failure and all other kinds a
     * failed new-user entry. Each logs the exception message under the "RealtimeDB" tag.
     */
    override fun onFailure(exception: Exception) {
        when (kind) {
            10 -> { ViewStyler.logError("Failed to retrieve data: ", exception.message, "RealtimeDB") }
            11 -> { ViewStyler.logError("Failed to update rewards: ", exception.message, "RealtimeDB") }
            else -> { ViewStyler.logError("Failed to create new user entry: ", exception.message, "RealtimeDB") }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {}

    /**
     * Kind 3 reconciles stored subscription state with the purchases Play reports, while kinds 14,
     * 28 and all others only keep the first purchase's token.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        when (kind) {
            3 -> {
                Log.e("GPlayBuySubscription", "checkPurchaseState: $purchases")
                // An empty list clears is_premium, but a non-empty list never sets it here,
                // because granting is left to the purchase update path. InitFlow.appContext must
                // be set.
                if (purchases.isEmpty()) {
                    val sharedPreferences = InitFlow.appContext!!.getSharedPreferences("my_prefs", 0)
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("is_premium", false)
                    editor.apply()
                }
                for (purchase in purchases) {
                    // Only purchases in state 1 are handled. An unacknowledged one is acknowledged
                    // with a PurchaseAndRewardListener that holds its token, and an acknowledged
                    // one has its token saved through AppHelper.
                    if (purchase.purchaseState == 1) {
                        if (!purchase.isAcknowledged) {
                            val purchaseToken = purchase.purchaseToken
                            Log.e("GPlayBuySubscription", "acknowledgment")
                            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                            // Without a stored InitFlow.billingClient the acknowledgment is
                            // skipped with no log entry.
                            if (InitFlow.billingClient != null) {
                                InitFlow.billingClient!!.acknowledgePurchase(acknowledgeParams, PurchaseAndRewardListener(purchaseToken))
                            }
                        } else {
                            val purchaseToken2 = purchase.purchaseToken
                            AppHelper.saveSubscriptionToken(purchaseToken2)
                        }
                    }
                }
            }
            14 -> {
                // An empty list leaves the previously stored token in place rather than clearing
                // it.
                if (purchases.size > 0) {
                    AnimationState.lastToken = purchases[0].purchaseToken
                }
            }
            28 -> {
                if (!purchases.isEmpty()) {
                    AnimationState.lastToken = purchases[0].purchaseToken
                }
            }
            else -> {
                if (purchases.size > 0) {
                    AnimationState.lastToken = purchases[0].purchaseToken
                }
            }
        }
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // The list, null included, replaces the stored one whatever the response code. Kind 1
        // purchase handling reads it to decide whether a purchase is acknowledged or granted.
        InitFlow.skuDetailsList = skuDetailsList
    }

    /**
     * Kind 14: the subscription history asked for when home opens; like the purchases query it
     * keeps the first record's token.
     */
    override fun onPurchaseHistoryResponse(billingResult: BillingResult, records: List<PurchaseHistoryRecord>?) {
        // A null or empty history leaves the stored token as it was.
        if (!records.isNullOrEmpty()) {
            AnimationState.lastToken = records[0].purchaseToken
        }
    }
}

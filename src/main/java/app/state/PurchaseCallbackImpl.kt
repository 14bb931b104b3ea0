package app.state

/**
 * A paywall screen that wants to hear how a Play purchase ended. The screen registers itself in
 * [billing.AppState.activityHost] (PremiumScreenNew, PremiumScreenLatest, CommonSaleActivity);
 * the app-wide purchase listener (app.billing.BillingCallbacks kind 1), the acknowledgement
 * listener (ads.PurchaseAndRewardListener) and AppHelper, which stores an acknowledged
 * subscription, call it back.
 */
interface PurchaseCallbackImpl {

    /** A subscription was bought and acknowledged by Play. */
    fun onPurchaseSuccess()

    /** The user backed out of the Play purchase sheet, or the purchase failed. */
    fun onPurchaseCancelled()

    /**
     * Play could not acknowledge the purchase (ads.PurchaseAndRewardListener), so it is not
     * completed; for the screen this is the same as a cancelled purchase.
     */
    fun onPurchaseFailed() = onPurchaseCancelled()

    /**
     * Play answered ITEM_ALREADY_OWNED: the account already holds the subscription, which counts
     * as bought.
     */
    fun onAlreadyOwned() = onPurchaseSuccess()
}

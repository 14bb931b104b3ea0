package ads

import android.app.Dialog

/** Ad state shared by App, the ads config and the native ad helpers. */
object AdHolder {
    /** The non-cancelable dialog App shows over the screen while an app-open ad loads. */
    var dialog: Dialog? = null

    /** The same loading dialog, under the name AppOpenLoadCallback closes it by. */
    var loadingDialog: Dialog?
        get() = dialog
        set(value) {
            // Both names share one field, so setting or clearing either one changes the dialog
            // seen through the other.
            dialog = value
        }

    /** Native unit of the local transfer screen; empty until the ads config names one. */
    var localTransferNative: String = ""

    /** Native unit of the home exit dialog, from the ads config ("native_exit_dialog_id"). */
    var nativeExitDialogAdId: String = ""

    /** Rewarded unit, from the ads config ("Rewarded.ad_unit_id"). */
    var rewardedAdUnitId: String = ""

    /**
     * True while BannerAds.loadNativeAd waits for an ad; later requests are skipped until
     * NativeAdListener (mode 1) clears it on load or failure.
     */
    var isLoading: Boolean = false
}

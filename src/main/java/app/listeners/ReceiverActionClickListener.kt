/*
 * Handles the two buttons of a receiver-side dialog. The behavior depends on which secondary
 * constructor built the listener, since both take the same two types in swapped order. Mode 0
 * closes the dialog and reveals the shimmer. Mode 1 either hands off to an interstitial with
 * ReceiverExitAction callbacks, or closes the dialog and any connected socket and moves to
 * DataSelectionActivity. Either way, mode 1 then logs a continue event.
 */
package app.listeners

import android.app.Dialog
import android.content.Intent
import android.view.View
import ads.InterstitialAdManager
import app.util.EventLogger
import app.backup.AnalyticsKeys
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.ReceiverActivity
import app.listeners.ReceiverExitAction as AdLoadCallback

class ReceiverActionClickListener private constructor(
    private val mode: Int,
    private val receiver: ReceiverActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    // Mode 0: dismisses the dialog and shows the shimmer
    constructor(dialog: Dialog, receiver: ReceiverActivity) : this(0, receiver, dialog)

    // Mode 1: moves on to the data selection screen, through an interstitial when enabled
    constructor(receiver: ReceiverActivity, dialog: Dialog) : this(1, receiver, dialog)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The dialog is dismissed only while the activity is still alive, so nothing is
                // done to a dialog whose activity is finishing or destroyed.
                if (dialog.isShowing && !receiver.isFinishing && !receiver.isDestroyed) {
                    dialog.dismiss()
                }
                if (receiver.binding.shimmer.visibility != View.VISIBLE) {
                    receiver.binding.shimmer.visibility = View.VISIBLE
                }
            }

            1 -> {
                if (App.isInterstitialEnabled)  {
                    val adId = InterstitialAdManager.interstitialAdId
                    // ReceiverExitAction in modes 0 and 1 are passed as the two callbacks, along
                    // with the receiver, the ad id and true. This branch itself neither dismisses
                    // the dialog nor starts the next screen.
                    InterstitialAdManager.showInterstitialWithCallbacks(
                       AdLoadCallback(dialog,receiver,0),AdLoadCallback(dialog,receiver,1),
                         receiver, adId, true)
                } else {
                    if (dialog.isShowing && !receiver.isFinishing && !receiver.isDestroyed) {
                        dialog.dismiss()
                    }
                    // A null socket is skipped and an unconnected one is left as it is; only a
                    // connected socket is closed.
                    receiver.socket?.let {
                        if (!it.isConnected) return@let
                        it.close()
                    }
                    receiver.startActivity(Intent(receiver, DataSelectionActivity::class.java))
                    // finish removes the receiver from the back stack, so going back from data
                    // selection does not return here.
                    receiver.finish()
                }
                // Runs on both ad paths, right after the ad call returns or the screen switch is
                // requested. isPhoneClone chooses which event key is logged.
                if(receiver.isPhoneClone){
                    EventLogger(receiver, 25).logEvent(AnalyticsKeys.PHONE_CLONE_RECEIVER_CONTINUE, "true")
                }else{
                    EventLogger(receiver, 25).logEvent(AnalyticsKeys.RECEIVER_CONTINUE, "true")
                }
            }
        }
    }
}

package app.listeners

import androidx.lifecycle.Observer
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.ZipActivity

/**
 * Connectivity observer of ZipActivity ([kind] 3, on ConnectivityReceiver.connectivityState):
 * losing the connection tells the user they are offline, as the receive screen does; coming
 * back online needs no message.
 */
class SwitchObserver(
    private val activity: ZipActivity,
    val kind: Int
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        // Only going offline acts; every change to offline shows the message again.
        if (!value) {
            AnimationState.showMessage(activity, "You are currently offline", 2131231871)
        }
    }
}

/*
 * Reports the result of a Wi-Fi Direct request made from ExploreDeviceActivity, with mode choosing
 * the reaction. Mode 0 logs a removeGroup result. Mode 1 shows a server failure toast on failure
 * and logs "CONNECT" on success. Any other mode logs a plain outcome.
 */
package app.listeners

import app.util.DisplayHelpers
import android.net.wifi.p2p.WifiP2pManager
import android.util.Log
import app.async.ViewStyler
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity

class WifiP2pActionCallback(private val activity: ExploreDeviceActivity, private val mode: Int) : WifiP2pManager.ActionListener {
    override fun onFailure(reason: Int) {
        when (mode) {
            0 -> {
                // The failure reason code is passed along with the message text and the activity's
                // tag.
                com.mbridge.msdk.playercommon.a_2.C(reason, "removeGroup onFailure -", activity.TAG)
            }
            1 -> {
                DisplayHelpers.showToast(activity, activity.getString(R.string.server_failure_toast))
            }
            else -> {
                // The reason code is logged after the "Failed: " prefix under the activity's tag.
                ViewStyler.logCountWithTag(reason, "Failed: ", activity.TAG)
            }
        }
    }

    override fun onSuccess() {
        when (mode) {
            0 -> {
                Log.d(activity.TAG, "removeGroup onSuccess -")
            }
            1 -> {
                Log.e("TESTTAG", "CONNECT")
            }
            else -> {
                Log.e(activity.TAG, "Success")
            }
        }
    }
}

/*
 * Shows the outcome of a receive on ReceiveDataActivity based on whether the device has a
 * connected active network. With a connection it hides the progress view, shows the success view
 * and status, and hands a ReceiveCompleteAction on; without one it posts a ReceiveStatusRunnable
 * to the UI thread.
 */
package app.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import app.models.HistoryEntry
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

class ConnectionChecker(
    private val activity: ReceiveDataActivity
) {
    fun check() {
        // The status reads success before the check and is replaced by the receive-success text
        // only on the connected path.
        activity.binding.statusText.text = activity.getString(R.string.success)
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A null activeNetworkInfo and a present but unconnected network both take the else
        // branch.
        if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected) {
            // The entries are only walked through; none of them is used
            for (share in HistoryEntry.entryList) {
            }
            activity.binding.progressView.visibility = View.INVISIBLE
            activity.binding.successView.setVisibility(View.VISIBLE)
            Log.e("TAG", "Success: ")
            activity.binding.statusText.text = activity.getString(R.string.receive_success)
            com.bumptech.glide.d_2.W(
                activity,
                ReceiveCompleteAction(activity, 1)
            )
        } else {
            // The fallback goes through runOnUiThread, so it is safe to reach this line from a
            // non-UI thread too.
            activity.runOnUiThread(ReceiveStatusRunnable(activity, 2))
        }
    }
}

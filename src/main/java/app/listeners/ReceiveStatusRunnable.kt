/*
 * Applies one receive-screen status update per instance, chosen by mode. Most modes replace the
 * status text with a string resource. Modes 2, 4 and 5 instead show a message with a shared
 * drawable through AnimationState.showMessage. The runnable touches views, so it is passed to
 * runOnUiThread, as DownloadAuthConsumer does with mode 7.
 */
package app.listeners

import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

class ReceiveStatusRunnable(private val activity: ReceiveDataActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        val activity = this.activity
        // Modes 0, 1, 3, 6 and 7 set statusText. Any mode outside 0 to 7 also sets statusText with
        // its own string, so an unexpected mode never throws here.
        when (this.mode) {
            0 -> {
                val binding = activity.binding
                val string = activity.getString(2132017755)
                binding.statusText.setText(string)
            }

            1 -> {
                val binding = activity.binding
                val string = activity.getString(2132017276)
                binding.statusText.setText(string)
            }

            2 -> {
                val string = activity.getString(2132017642)
                AnimationState.showMessage(activity, string, 2131231006)
            }

            3 -> {
                val binding = activity.binding
                val string = activity.getString(2132017234)
                binding.statusText.setText(string)
            }

            4 -> {
                val string = activity.getString(2132017632)
                AnimationState.showMessage(activity, string, 2131231006)
            }

            5 -> {
                val string = activity.getString(2132017232)
                AnimationState.showMessage(activity, string, 2131231006)
                // Mode 5 is the only mode that ends the activity, and it does so right after
                // showing its message.
                activity.finish()
            }

            6 -> {
                val binding = activity.binding
                val string = activity.getString(2132017316)
                binding.statusText.setText(string)
            }

            7 -> {
                val binding = activity.binding
                val string = activity.getString(2132017356)
                binding.statusText.setText(string)
            }

            else -> {
                val binding = activity.binding
                val string = activity.getString(2132017334)
                binding.statusText.setText(string)
            }
        }
    }
}

package app.listeners

import android.view.View
import com.example.smartswitchaws.view.activities.ReceiverActivity

/**
 * Shows receiverFiless when fileSize exceeds the limit and hides it otherwise; every mode value
 * takes the same branch.
 */
class LargeFileVisibilityTask(private val fileSize: Long, private val activity:ReceiverActivity,private val mode:Int) : Runnable {
    override fun run() {
        when(mode){
        else -> {
            // 100 MB
            if (fileSize > 104857600L) {
                if ( activity.binding.receiverFiless.visibility != View.VISIBLE) {
                    activity.binding.receiverFiless.visibility = View.VISIBLE
                }
            } else {
                // A size of exactly 104857600 bytes ends up here; INVISIBLE hides the view but
                // keeps its layout space.
                if ( activity.binding.receiverFiless.visibility == View.VISIBLE) {
                    activity.binding.receiverFiless.visibility = View.INVISIBLE
                }
            }
        }
        }
    }
}

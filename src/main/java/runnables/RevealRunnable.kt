package runnables

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.smartswitchaws.view.activities.HomeActivity

/**
 * Shows the exit dialog's back, close and exit controls, which start hidden and are revealed a
 * few seconds after the dialog opens (kind 2, the only one). Does nothing once the home screen
 * is closing.
 */
class RevealRunnable(
    private val activity: HomeActivity,
    private val textBack: TextView,
    private val cross: ImageView,
    private val textMore: TextView,
    private val kind: Int
) : Runnable {
    override fun run() {
        // This runs seconds after the dialog opens, possibly after the home screen is gone; its
        // views are then left alone.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        textBack.visibility = View.VISIBLE
        cross.visibility = View.VISIBLE
        textMore.visibility = View.VISIBLE
    }
}

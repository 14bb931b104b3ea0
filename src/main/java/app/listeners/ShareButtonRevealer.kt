package app.listeners

import android.view.View
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that makes the share button visible if it is not already.
 */
class ShareButtonRevealer(val activity: PhoneCloneActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Touches a view, so it must run on the main thread's dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The check avoids setting visibility when it is already visible, so repeated runs make no
        // change.
        if (activity.binding.btnShare.visibility !=
            View.VISIBLE
        ) {
            activity.binding.btnShare.visibility =
                View.VISIBLE
        }
    }
}

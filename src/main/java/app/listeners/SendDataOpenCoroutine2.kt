package app.listeners

import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.SendDataActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Coroutine started by the select-all toggle for the Videos category: every video found on the
 * device joins the selection when the toggle is on and leaves it when it is off; the grid and
 * the count and size summary are then refreshed. With no videos the content page is shown at
 * once. The selection is changed on the main thread, where the grid reads it. completion is the
 * continuation slot of the compiled coroutine form; callers pass null and it is not used.
 */
class SendDataOpenCoroutine2(
    private val activity: SendDataActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val videos = ArrayList(AnimationState.videoFiles)
        if (videos.isEmpty()) {
            activity.runOnUiThread(SendDataVisibilityTask(activity, 3))
        }
        withContext(Dispatchers.Main) { SendDataSelection.apply(activity, videos) }
    }
}

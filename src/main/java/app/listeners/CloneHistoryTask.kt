package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Main-thread step after PhoneCloneHistorySaver filled the activity's pendingFiles: sends them
 * (FileSendCoroutine saves them as the "dataList" and opens the connection screen).
 * The continuation argument is not used.
 */
class CloneHistoryTask(
    private val activity: PhoneCloneActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A screen that closed while the history was being saved sends nothing. Sending would open
        // the connection screen from a finishing activity.
        if (!activity.isFinishing) {
            FileSendCoroutine(activity).send()
        }
    }
}

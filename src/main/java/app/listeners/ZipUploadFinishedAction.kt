package app.listeners

import com.example.smartswitchaws.view.activities.ZipActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body launched once the zip has been uploaded and the local copy removed: records
 * the uploaded files in the sent history (ZipSentHistorySaver). completion is the continuation
 * slot of the compiled coroutine form; callers pass null and it is not used.
 */
class ZipUploadFinishedAction(
    private val activity: ZipActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is not used. Saving the history is the whole body, on whatever dispatcher the
        // caller launched it with.
        ZipSentHistorySaver(activity).save()
    }
}

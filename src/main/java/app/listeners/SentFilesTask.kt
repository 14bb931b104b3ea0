package app.listeners

import app.backup.AnimationState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Main-thread step after ZipSentHistorySaver recorded the uploaded files in the sent history:
 * the selection they came from is cleared, so the next transfer starts from an empty one. kind
 * is the number of this step among the app's merged coroutine bodies (the zip history's is 2);
 * neither it nor the continuation argument is used.
 */
class SentFilesTask(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clears the shared list in place. Every holder of it sees it empty, including screens
        // still showing the old selection.
        AnimationState.selectedFiles.clear()
    }
}

package app.media

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.transfer.SelectionViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The video page's load once storage access is granted (ObserverHandler mode 0, run off the main
 * thread): the videos already picked on the screen become the page's selectedItems, and the
 * selection bar shows while there are any. [completion] is the Java caller's (always null).
 */
class MusicLoader(
    private val fragment: VideoPickerFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A fragment with no activity has nothing to load.
        val activity = fragment.activity ?: return
        // This is the activity's store, so it is the same selection the other pages share.
        val selection = ViewModelProvider(activity)[SelectionViewModel::class.java]
        // The list is filtered under its own lock, as other readers hold it. A null type never
        // counts as video.
        val videos = synchronized(selection.selectedFiles) {
            selection.selectedFiles.filter { it.type?.startsWith("video") == true }
        }
        withContext(Dispatchers.Main) {
            fragment.selectedItems.clear()
            fragment.selectedItems.addAll(videos)
            // selectedItems is always refilled, but the binding is touched only while the fragment
            // is added.
            if (fragment.isAdded) {
                fragment.binding.selectionLayout.visibility =
                    if (videos.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}

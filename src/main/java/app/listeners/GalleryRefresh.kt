@file:JvmName("GalleryRefresh")

package app.listeners

import androidx.lifecycle.lifecycleScope
import com.example.smartswitchaws.view.activities.GalleryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * After a picture was removed from the cloud (DeleteFileJob): drops it from [files] at
 * [position] and redraws the gallery (RefreshGalleryAfterDelete), on the main thread while the
 * screen is alive.
 */
fun updateGallery(files: ArrayList<Any?>, position: Int, activity: GalleryActivity) {
    // Cast so launch takes it as a suspend block on a CoroutineScope.
    @Suppress("UNCHECKED_CAST")
    val refresh = RefreshGalleryAfterDelete(files, position, activity, null) as suspend CoroutineScope.() -> Unit
    // The lifecycle scope drops the redraw once the screen is destroyed. Main keeps the list and
    // views on the UI thread.
    activity.lifecycleScope.launch(Dispatchers.Main, block = refresh)
}

package app.listeners

import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * A category toggle of the phone clone screen was turned off (PhoneCloneActionCallback): its items
 * leave the shared selection, then the send label, the count and the selected size follow. One
 * function per toggle: contacts, photos, music, videos and documents.
 */

suspend fun sendSelectedItems(items: List<ImageItem>, activity: PhoneCloneActivity) = deselect(items, activity)

/**
 * The five functions differ only in name; all run the same removal.
 */
suspend fun sendSelectedItems2(items: List<ImageItem>, activity: PhoneCloneActivity) = deselect(items, activity)

suspend fun sendSelectedItems3(items: List<ImageItem>, activity: PhoneCloneActivity) = deselect(items, activity)

suspend fun sendSelectedItems4(items: List<ImageItem>, activity: PhoneCloneActivity) = deselect(items, activity)

suspend fun sendSelectedItems5(items: List<ImageItem>, activity: PhoneCloneActivity) = deselect(items, activity)

private suspend fun deselect(items: List<ImageItem>, activity: PhoneCloneActivity) {
    // The items leave the selection first, then the label, count and size are redrawn on the main
    // thread from the changed selection.
    RemoveFilesAndUpdateLabel(items, activity).execute()
    withContext(Dispatchers.Main) {
        activity.updateSelectionUi()
    }
}

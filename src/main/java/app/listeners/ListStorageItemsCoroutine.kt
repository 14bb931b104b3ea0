/*
 * Turns a storage listing into two lists in the same order, display strings and raw keys, and
 * passes both to the gallery view on the main thread.
 */
package app.listeners

import android.util.Log
import com.amplifyframework.storage.result.StorageListResult
import com.example.smartswitchaws.view.activities.GalleryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ListStorageItemsCoroutine(result: StorageListResult, activity: GalleryActivity) {
    val itemList = arrayListOf<String>()
    val itemPathList = arrayListOf<String>()
    for (item in result.items) {
        Log.d("MyAmplifyApp", "Item: ${item.key}")
        // Integer division truncates, so 1999 bytes shows as 1KB.
        itemList.add(item.key + " " + item.size / 1000 + "KB")
        itemPathList.add(item.key)
    }
    withContext(Dispatchers.Main) {
        ShowGalleryListCoroutine(activity, itemList, itemPathList)
    }
}

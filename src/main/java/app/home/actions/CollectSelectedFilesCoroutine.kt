/*
 * Adds a File for each selected path to the shared AnimationState.selectedFiles collection. Then,
 * on the main thread, it either prompts when that collection is empty or opens the zip screen.
 */
package app.home.actions

import android.content.Intent
import app.backup.AnimationState
import app.common.ToastHelper
import com.example.smartswitchaws.fragments.DataSelectionFragment
import com.example.smartswitchaws.view.activities.ZipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun CollectSelectedFilesCoroutine(fragment: DataSelectionFragment) {
    for (fileModel in fragment.fileModels) {
        AnimationState.selectedFiles.add(File(fileModel.path))
    }
    withContext(Dispatchers.Main) {
        // The check reads the shared collection, not fileModels.
        if (AnimationState.selectedFiles.isEmpty()) {
            ToastHelper.show(fragment.requireContext(), "Select item")
        } else {
            fragment.startActivity(Intent(fragment.requireContext(), ZipActivity::class.java))
        }
    }
}

package app.listeners

import app.transfer.FileModel
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import java.io.File

/**
 * Main-thread end of CloneAppsLoader: the installed apps found become the clone screen's apps
 * category (with the APK sizes the loader added up in wordCount), and its row is shown.
 */
class CloneAppsCollector(private val apps: List<FileModel>, private val activity: PhoneCloneActivity) {
    fun run() {
        val viewModel = activity.viewModel
        // A copy, so later changes to the loader's list do not reach the view model.
        viewModel.apps = ArrayList(apps)
        viewModel.appsSize = viewModel.wordCount
        for (app in apps) {
            // Each APK's size is read from disk; a file that is gone counts as 0.
            activity.rememberSize(app.path, File(app.path).length())
        }
        // Mode 5 shows the apps row.
        PhoneCloneCallback(activity, 5).invoke(viewModel.apps)
    }
}

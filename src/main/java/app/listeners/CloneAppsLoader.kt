/*
 * Collects the device's non-system installed apps into the view model's scan results as "Apps"
 * FileModel entries, then hands the list to the UI. load() must be called from a coroutine. It
 * queries PackageManager on the caller's dispatcher and posts the results to statusData. It then
 * switches to the main thread to run CloneAppsCollector and, after that, ShareButtonRevealer.
 */
package app.listeners

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import app.async.ViewStyler
import app.backup.AnimationState
import app.transfer.FileModel
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloneAppsLoader(private val activity: PhoneCloneActivity) {

    suspend fun load() {
        val viewModel = activity.viewModel
        // result is the view model's own list, so entries are appended to whatever scanResults
        // already holds; nothing here clears it first.
        val result = viewModel.scanResults

        // Load installed user apps from PackageManager
        try {
            val packageManager = activity.packageManager
            // MATCH_UNINSTALLED_PACKAGES also returns packages that were uninstalled but whose
            // data was kept. If packageManager is null, the safe call leaves installedApps null
            // and the loop is skipped.
            val installedApps = packageManager?.getInstalledApplications(
                PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES or PackageManager.MATCH_UNINSTALLED_PACKAGES
            )
            if (installedApps != null) {
                Log.d("TAG", "loadAppsClone: " + installedApps.size)
            }
            if (installedApps != null) {
                for (appInfo in installedApps) {
                    // A NameNotFoundException for one package drops only that package, and the
                    // loop goes on.
                    try {
                        // FLAG_SYSTEM is bit 0, so the masked value equals 1 exactly for system
                        // apps, which are skipped.
                        if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 1) continue
                        val apkFile = AnimationState.apkFileFor(activity, appInfo.packageName)
                        Log.e("apkFile", "loadApps: " + appInfo.packageName)
                        val itemSize = apkFile.length()
                        val absolutePath = apkFile.path
                        if (absolutePath != null) {
                            result.add(
                                FileModel(
                                    appInfo.loadLabel(packageManager).toString(),
                                    absolutePath, "Apps", "", "", appInfo = appInfo
                                )
                            )
                        }
                        // An app is listed even when its APK length is 0, since File.length()
                        // returns 0 for a missing file. Only positive sizes are added to the
                        // running total in wordCount.
                        if (itemSize > 0L) {
                            viewModel.wordCount += itemSize
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                }
            }
            // statusData is posted only if the whole scan finishes. Any other exception skips the
            // post, but load() still goes on to the UI steps below with whatever was added.
            viewModel.statusData.postValue(result)
        } catch (exc: Exception) {
            // Suppress errors on package manager queries
        }

        ViewStyler.logCountWithTag(result.size, "initalization apps: ", "TESTTAG")

        withContext(Dispatchers.Main) {
            CloneAppsCollector(result, activity).run()
        }
        withContext(Dispatchers.Main) {
            ShareButtonRevealer(activity).invoke(this)
        }
    }
}

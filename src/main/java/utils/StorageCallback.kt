package utils

import android.util.Log
import com.example.smartswitchaws.view.activities.HomeActivity

/**
 * Observer body for the home screen's storage file count (AppUtils.filesLiveData), kind 1 being
 * the home screen; a null count means the files are not known yet. The home screen shows
 * nothing for it, so the count is only logged.
 */
class StorageCallback(private val activity: HomeActivity, private val kind: Int) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        // A null count means the files are not known yet, and a finishing screen is skipped, so
        // only a live screen logs.
        if (count != null && !activity.isFinishing) {
            Log.d("TESTTAG", "files on storage: $count")
        }
    }
}

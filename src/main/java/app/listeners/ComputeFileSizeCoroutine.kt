/*
 * Totals the byte sizes of the view model's other files into otherCount, then picks the next step
 * by whether that list is empty.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import java.io.File

suspend fun ComputeFileSizeCoroutine(activity: PhoneCloneActivity) {
    with(activity.viewModel) {
        otherCount = 0
        try {
            // A missing file adds 0 through File.length(), but any exception ends the loop early
            // and leaves a partial total.
            for (f in otherModels) otherCount += File(f.path).length()
        } catch (e: Exception) { e.printStackTrace() }
    }
    if (activity.viewModel.otherModels.isNotEmpty()) {
        Log.e("TESTTAG", "contacts ${activity.scannedItems.size}")
        activity.viewModel.doneData.observe(activity) { PhoneCloneCallback(activity, 6).invoke(it) }
    } else {
        Log.e("TESTTAG", "contacts5: ${activity.scannedItems.size}")
        Handler(Looper.getMainLooper()).post(PhoneCloneUpdater(activity, 1))
    }
}

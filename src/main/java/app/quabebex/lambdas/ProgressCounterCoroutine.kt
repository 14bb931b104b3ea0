package app.quabebex.lambdas

import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import app.dispatch.ActivityRunnable
import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

// Counts the shown progress from 0 to 100 %, one step every 100 ms, then posts the next step.
class ProgressCounterCoroutine(
    private val activity: UploadingProgressActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * The compiled coroutine form, whose continuation slot callers fill with null; it is not
     * used.
     */
    constructor(
        activity: UploadingProgressActivity,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
    ) : this(activity)

    /**
     * 101 steps at 100 ms each take about 10.1 s before the follow-up runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        var progress = 0
        val owner = activity
        while (true) {
            // The check is before the update, so 100 itself is shown before the loop stops.
            if (progress > 100) {
                break
            }
            (owner.binding.progressBar as ProgressBar).progress = progress
            (owner.binding.progressText as TextView).text = progress.toString() + "%"
            progress += 1
            delay(100L)
        }
        // The follow-up is posted to the main looper after 500 ms regardless of which dispatcher
        // ran this.
        Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(owner, 3), 500L)
    }

}

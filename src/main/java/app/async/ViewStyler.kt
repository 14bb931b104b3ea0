package app.async

import android.graphics.Color
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.PremiumScreenLatest

/**
 * Small fragments many callers share: text colouring that hands back the screen's binding for
 * the next view, string building, and log lines of the form prefix + value under a tag.
 */
object ViewStyler {

    /** Colours view with the colour string (e.g. "#000000") and returns the screen's binding. */
    @JvmStatic
    fun applyStyle(color: String, view: TextView, activity: PremiumScreenLatest) =
        activity.binding.also { view.setTextColor(Color.parseColor(color)) }

    /** Colours view with the colour resource colorRes and returns the screen's binding. */
    @JvmStatic
    fun applyTextColor(activity: DataSelectionActivity, colorRes: Int, view: TextView) =
        activity.binding().also { view.setTextColor(ContextCompat.getColor(activity, colorRes)) }

    /** The three parts joined, e.g. (42, " ", "%") gives "42 %". */
    @JvmStatic
    fun concat(first: Any?, second: Any?, third: Any?): String = "$first$second$third"

    /** count between prefix and suffix, e.g. "Send (3) Files". */
    @JvmStatic
    fun formatCount(count: Int, prefix: String, suffix: String): String = "$prefix$count$suffix"

    /** The four parts of a path joined as given, e.g. (dir, "/", key, "Downloaded.zip"). */
    @JvmStatic
    fun joinPaths(first: String, second: String, third: String, fourth: String): String = first + second + third + fourth

    /** Logs prefix + value as an error under tag. */
    @JvmStatic
    fun logError(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }

    @JvmStatic
    fun logMessage(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }

    @JvmStatic
    fun logWithPrefix(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }

    @JvmStatic
    fun logWithTag(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }

    @JvmStatic
    fun logValue(prefix: String, value: Any?, tag: String) {
        Log.e(tag, prefix + value)
    }

    /** Logs message + code as an error under tag. */
    @JvmStatic
    fun logCode(code: Int, message: String, tag: String) {
        Log.e(tag, message + code)
    }

    @JvmStatic
    fun logWithCode(code: Int, message: String, tag: String) {
        Log.e(tag, message + code)
    }

    @JvmStatic
    fun logWithValue(value: Int, message: String, tag: String) {
        Log.e(tag, message + value)
    }

    @JvmStatic
    fun logCount(count: Int, message: String, tag: String) {
        Log.e(tag, message + count)
    }

    @JvmStatic
    fun logCountWithTag(count: Int, message: String, tag: String) {
        Log.e(tag, message + count)
    }
}

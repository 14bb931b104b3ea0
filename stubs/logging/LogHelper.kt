// Stand-in for a small logging fragment R8 outlined from the app's code into a holder class.
package logging

import android.util.Log

/** Outlined log calls. */
object LogHelper {
    /** Logs [prefix] followed by [value] as an error-level line under [tag], e.g. "count 3". */
    @JvmStatic
    fun logValue(value: Int, prefix: String, tag: String) {
        Log.e(tag, prefix + value)
    }
}

// Stand-in for an R8-outlined logging helper (obfuscated D0.a, an R8 static holder; the app's
// ViewStyler.logMessage does the same for the app's own code).
package D0

import android.util.Log

/** Log lines R8 outlined from several callers. */
object a_2 {
    /** Writes [prefix] followed by [value] as an error line under [tag]. */
    @JvmStatic
    fun C(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }
}

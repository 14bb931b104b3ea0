// Stand-in for datatransport's Logging helper (obfuscated a.a; R8 moved it into package a), under
// the names R8 gave its members.
package a

import android.util.Log

/** Log lines of the transport runtime, under tags that start with "TRuntime.". */
object a_2 {
    /** getTag: the log tag for [tag]. */
    @JvmStatic
    fun z(tag: String): String = "TRuntime.$tag"

    /** e: logs [message] and [e] as an error under [tag]. */
    @JvmStatic
    fun l(e: Throwable, tag: String, message: String) {
        Log.e(z(tag), message, e)
    }

    /** d: logs [format] filled with [arg] when debug logging is on for [tag]. */
    @JvmStatic
    fun j(tag: String, format: String, arg: Any?) {
        val logTag = z(tag)
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg))
        }
    }
}

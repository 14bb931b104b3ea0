package app.support

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.internal.settings.Settings.SessionData
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import okio.ByteString
import okio.c
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import org.json.JSONObject

public class AppHelpers(val type : Int) : Z4.c_2, E2.b_2, a5.a_2, b6.n_2, Z5.n_2,
    Z5.h_2, com.bumptech.glide.manager.n_2, j5.i_2, j5.a_2, s2.c_2, m.v_2 {

    override fun g(e: CurrentTimeProvider, json: JSONObject?): Z4.a_2 {
        return createRetryPolicy(e)
    }

    /**
         * Ignore a value.
         */
        @Suppress("NOTHING_TO_INLINE", "UNUSED_PARAMETER")
        private fun Any?.ignore() = Unit

    override fun onAdLoaded() {

    }

    override fun a(menu: androidx.appcompat.view.menu.MenuBuilder?, flag: Boolean) {

    }

    override fun d(menu: androidx.appcompat.view.menu.MenuBuilder?): Boolean {
        return false
    }

    fun initCache(
        context: Context,
        config: v2.c_2?,
        callback: s2.b_2?
    ) {
        // Locking on the class serialises creation so two callers never build separate entries for
        // one key.
        synchronized(k2.b_2::class.java) {
            if (config != null) {
                val cache = k2.b_2.a
                // Looks up an existing entry by the config key before creating one.
                var entry = cache[config.SWs()] as k2.a_2?
                if (entry == null) {
                    entry = k2.a_2(context, config)
                    cache[config.SWs()] = entry
                    config.xb()
                    config.SWs()
                }
                // Callback is attached on both the new and the existing entry.
                entry.d(callback)
                config.xb()
                config.SWs()
            }
        }
        val listener = k8.a_2.g
        if (listener != null) {
            (listener as A3.d_2).b()
        }
    }

    /**
     * Gets the current time in milliseconds.
     */
    override fun b(): Long = System.currentTimeMillis()

    /**
     * Drops repeated blocks of frames, keeping only a few copies of each run.
     */
    @Suppress("UNCHECKED_CAST")
    override fun e(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val map = HashMap<StackTraceElement, Int>()
        val trimmed = arrayOfNulls<StackTraceElement>(elements.size)
        var repeats = 1
        var count = 0
        var index = 0
        // Walks frames, collapsing a block that immediately repeats the frames since the element's
        // previous index.
        while (index < elements.size) {
            val element = elements[index]
            val previous = map[element]
            var last = index
            var repeated = false
            if (previous != null) {
                val span = index - previous
                // Skips the comparison when the candidate block would run past the array end.
                if (index + span <= elements.size) {
                    var offset = 0
                    while (offset < span && elements[previous + offset] == elements[index + offset]) {
                        offset++
                    }
                    if (offset >= span) {
                        // The frames since the previous occurrence repeat; copy them only while the run is short.
                        if (repeats < 10) {
                            System.arraycopy(elements, index, trimmed, count, span)
                            count += span
                            repeats++
                        }
                        // Jumps past the matched block whether or not it was copied.
                        last = span - 1 + index
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                trimmed[count] = elements[index]
                count++
                repeats = 1
                last = index
            }
            map[element] = index
            index = last + 1
        }
        val result = arrayOfNulls<StackTraceElement>(count)
        System.arraycopy(trimmed, 0, result, 0, count)
        // Returns the original array when nothing was dropped.
        return if (count < elements.size) result as Array<StackTraceElement> else elements
    }

    override fun evaluate(o: Any?): Boolean {
        return true
    }

    fun isSupportedText(sequence: CharSequence): Boolean {
        return sequence is Q.d_2
    }

    /**
     * type 9, 10 and 11 select a set, list or concurrent map; any other type gives an ordered map.
     */
    override fun m(): Any {
        return when (type) {
            9 -> LinkedHashSet<Any?>()
            10 -> ArrayList<Any?>()
            11 -> ConcurrentHashMap<Any, Any>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    fun logWithThrowable(
        level: Level,
        message: String,
        throwable: Throwable
    ) {
        // type 26 writes to standard output; other types go to logcat under the EventBus tag.
        when (type) {
            26 -> {
                println("[$level] $message")
                throwable.printStackTrace(System.out)
            } else -> {
                if (level != Level.OFF) {
                    Log.println(
                        level.toAndroidLogPriority(),
                        "EventBus",
                        message + '\n' + Log.getStackTraceString(throwable)
                    )
                }
            }
        }
    }
    fun logToConsole(level: Level, message: String) {
        when (type) {
            26 -> {
                println("[$level] $message")
            } else -> {
                if (level != Level.OFF) {
                    Log.println(level.toAndroidLogPriority(), "EventBus", message)
                }
            }
        }
    }

    override fun j() {
    }

    companion object {
/**
     * Converts JUL level to Android's Log level.
     */
        @JvmStatic
        fun Level.toAndroidLogPriority(): Int = when {
            // Thresholds run from lowest, e.g. FINER maps to VERBOSE, CONFIG to DEBUG, INFO to
            // INFO.
            intValue() < Level.FINE.intValue() -> android.util.Log.VERBOSE
            intValue() < Level.INFO.intValue() -> android.util.Log.DEBUG
            intValue() < Level.WARNING.intValue() -> android.util.Log.INFO
            intValue() < Level.SEVERE.intValue() -> android.util.Log.WARN
            else -> android.util.Log.ERROR
        }

/**
     * Creates a default policy that expires one hour from now; [client] is not used.
     */
        @JvmStatic
        fun createRetryPolicy(client: CurrentTimeProvider): Z4.a_2 {
            val first = SessionData(8, 4)
            val flags = com.google.firebase.crashlytics.internal.settings.Settings.FeatureFlagData(true, false, false)
            // One hour is 3600000 milliseconds.
            val expiresAt = System.currentTimeMillis() + 3600000

            return Z4.a_2(expiresAt, first, flags, 10.0, 1.2, 60)
        }

/** Returns a byte string holding a copy of `this`. */
        @JvmStatic
        fun ByteArray.toByteString(): ByteString {
            val length = size
            i8.b_2.g(size.toLong(), 0L, length.toLong())
            // Copies the array so later changes to it do not affect the byte string.
            return ByteString.of(*copyOfRange(0, length))
        }
        /**
         * Returns a byte string of the UTF-8 bytes of this [String], caching the string itself.
         */
        @JvmStatic
        fun String.asByteString(): ByteString {
            val bytes = toByteArray(Charsets.UTF_8)

            val byteString = ByteString.of(*bytes)
            // Keeps the source string so converting back needn't decode the bytes again.
            byteString.c = this
            return byteString
        }

        /**
         * Tries to decode this string as Base64 and returns it as a byte string, or null
         * if it can't be decoded.
         *
         * Whitespace is skipped; any other non-alphabet character makes decoding fail.
         */
        @JvmStatic
        fun String.decodeBase64(): ByteString? {
            // Ignore trailing '=' padding and whitespace from the input.
            var limit = length
            while (limit > 0) {
                val c = this[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\u0009') {
                    break // The non-whitespace character is not '='. Break out of the loop!
                }
                limit--
            }

            // Upper bound on output: every 4 characters give 3 bytes, e.g. limit 8 sizes 6 bytes.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0

            var word = 0
            for (pos in 0 until limit) {
                val c = this[pos]

                val bits: Int
                when (c) {
                    in 'A'..'Z' -> bits = c - 'A'
                    in 'a'..'z' -> bits = c - 'a' + 26
                    in '0'..'9' -> bits = c - '0' + 52
                    '+', '-' -> bits = 62
                    '/', '_' -> bits = 63
                    '\n', '\r', ' ', '\u0009' -> continue
                    else -> return null
                }

                // Append this char's 6 bits to the word.
                word = word shl 6 or bits

                inCount++

                // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            // Leftover characters after the last full group decide how many final bytes exist.
            when (inCount % 4) {
                1 -> return null // We read 1 char followed by "===". But 6 bits is a truncated byte!
                2 -> { // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
                    word = word shl 12
                    out[outCount++] = (word shr 16).toByte()
                }
                3 -> { // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // If we sized the output array perfectly, we're done.
            if (outCount == out.size) return ByteString.of(*out)

            // Copy the decoded bytes to a new array because we didn't know the
            // real length until we finished decoding.
            return ByteString.of(*out.copyOf(outCount))
        }
        /**
         * Decodes this string as hexadecimal and returns it as a byte string.
         * Throws [IllegalArgumentException] if the length is odd.
         */
        @JvmStatic
        fun String.decodeHex(): ByteString {
            // Each byte needs two hex digits, so an odd length cannot be decoded.
            require(length % 2 == 0) { "Unexpected hex string: $this" }

            val result = ByteArray(length / 2)
            for (i in result.indices) {
                // First digit is the high nibble, e.g. "a5" gives 0xa0 + 0x5 = 0xa5.
                val d1 = j8.b_2.a(this[i * 2]) shl 4
                val d2 = j8.b_2.a(this[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString.of(*result)
        }
    }
}

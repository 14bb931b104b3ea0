// Stand-in for okio's internal ByteString hex helpers (obfuscated j8.b; com.squareup.okio:okio is
// served), under the names R8 gave them.
package j8

/** Hex digits. */
object b_2 {
    /** decodeHexDigit: the value of hex digit [c] (0-9, a-f, A-F); throws for any other character. */
    @JvmStatic
    fun a(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

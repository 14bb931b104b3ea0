// Stand-in for okio's internal -SegmentedByteString helpers (obfuscated i8.b; com.squareup.okio:okio
// is served), under the names R8 gave them.
package i8

/** Bounds checks of byte ranges. */
object b_2 {
    /** checkOffsetAndCount: throws unless [offset] .. [offset] + [byteCount] lies within [size]. */
    @JvmStatic
    fun g(size: Long, offset: Long, byteCount: Long) {
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}

package app.io

import java.io.ByteArrayOutputStream

/**
 * Extension of ByteArrayOutputStream which allows direct access to
 * internal byte array.
 */
class ExposedByteArrayOutputStream(initialCapacity: Int) : ByteArrayOutputStream(initialCapacity) {
    /**
     * Returns direct reference to internal array with no copy,
     * user **must** keep actual size so he/she will be able
     * to use only a part of this array.
     *
     * @return Internal byte array.
     */
    val buffer: ByteArray
        get() = buf
}

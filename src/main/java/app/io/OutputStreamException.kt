package app.io

import java.io.File
import java.io.IOException

/**
 * [IOException] with messages for file operations, HTTP status codes and a full output buffer.
 */
open class OutputStreamException : IOException {
    /**
     * Message is "src: message", or "src -> dst: message" when dst is given.
     */
    constructor(src: File, dst: File?, message: String) : super((if (dst == null) src.toString() else "$src -> $dst") + ": " + message)

    /**
     * For example ("Upload failed", 404, null) gives "Upload failed, status code: 404".
     */
    constructor(message: String?, statusCode: Int, cause: IOException?) : super("$message, status code: $statusCode", cause)

    constructor(exception: IndexOutOfBoundsException) : super(
        "CodedOutputStream was writing to a flat byte array and ran out of space.",
        exception
    )

    constructor(message: String) : super(message)
}

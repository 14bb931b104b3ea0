package sockets

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * The wire format of a local transfer, sender to receiver over one TCP socket:
 *
 *     header: int MAGIC, int VERSION, int file count, int sender id, boolean phone clone,
 *             long total bytes
 *     then per file: UTF name, UTF category, long length, length bytes
 *
 * and, once every file is written, the receiver answers with one int: the number of files it
 * stored. The sender counts the transfer as done only after that answer.
 */
object TransferProtocol {
    /**
     * MAGIC and VERSION come first so the receiver refuses a foreign stream before creating
     * anything. Any format change needs a new VERSION on both sides.
     */
    const val MAGIC = 0x53535746
    const val VERSION = 1

    /** Copy buffer of both sides. */
    const val BUFFER_SIZE = 64 * 1024

    /** Category of the vCard file the sender makes of the selected contacts. */
    const val CATEGORY_CONTACTS = "contacts"

    /** What the header announces. */
    data class Header(val fileCount: Int, val senderId: Int, val phoneClone: Boolean, val totalBytes: Long)

    fun writeHeader(out: DataOutputStream, header: Header) {
        out.writeInt(MAGIC)
        out.writeInt(VERSION)
        out.writeInt(header.fileCount)
        out.writeInt(header.senderId)
        out.writeBoolean(header.phoneClone)
        out.writeLong(header.totalBytes)
    }

    /** Reads the header; a stream that is not a transfer of this version is refused. */
    fun readHeader(input: DataInputStream): Header {
        val magic = input.readInt()
        if (magic != MAGIC) throw IOException("not a transfer stream")
        val version = input.readInt()
        if (version != VERSION) throw IOException("unsupported transfer version $version")
        val count = input.readInt()
        // Zero files is valid; the receiver then answers 0.
        if (count < 0) throw IOException("bad file count $count")
        // Kotlin evaluates arguments left to right, matching the write order: sender id, phone
        // clone, total bytes.
        return Header(count, input.readInt(), input.readBoolean(), input.readLong())
    }
}

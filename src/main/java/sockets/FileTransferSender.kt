package sockets

import android.os.SystemClock
import app.models.TransferFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.Socket

/**
 * Sends the selected files (the "dataList" the selection screens saved) over [socket] in the
 * [TransferProtocol] format. Files that no longer exist are left out; the selected contacts
 * (entries whose type is "contacts", their number in path) travel as one vCard file. [listener]
 * hears the progress on this worker thread.
 */
class FileTransferSender(
    private val socket: Socket,
    private val files: List<TransferFile>,
    private val senderId: Int,
    private val phoneClone: Boolean,
    private val listener: Listener,
) : Runnable {

    /** Progress of a send; called on the sending thread. */
    interface Listener {
        fun onStarted(fileCount: Int, totalBytes: Long)

        fun onFileStarted(index: Int, name: String, length: Long)

        fun onProgress(sentBytes: Long, totalBytes: Long)

        /** Every file arrived; sentPaths are the paths of the files sent (not the vCard). */
        fun onFinished(sentPaths: List<String>)

        fun onFailed(error: Exception)
    }

    /** One thing to send: a file on storage, or bytes made here. */
    private class Item(val name: String, val category: String, val length: Long, val path: String?, val bytes: ByteArray?) {
        /**
         * collectItems gives every item either bytes or a path, so path is non-null whenever bytes
         * is null.
         */
        fun open(): InputStream = if (bytes != null) ByteArrayInputStream(bytes) else FileInputStream(File(path!!))
    }

    @Volatile
    private var cancelled = false

    /** Stops the send; the socket is closed so a blocked write ends. */
    fun cancel() {
        cancelled = true
        TransferEndpoint.closeQuietly(socket)
    }

    override fun run() {
        try {
            val items = collectItems()
            // Lengths are measured when items are collected; the header and the receiver rely on
            // these exact sizes.
            val totalBytes = items.sumOf { it.length }
            listener.onStarted(items.size, totalBytes)
            val out = DataOutputStream(BufferedOutputStream(socket.getOutputStream(), TransferProtocol.BUFFER_SIZE))
            // The count is taken after skipped entries are dropped, so it matches the files that
            // actually follow.
            TransferProtocol.writeHeader(out, TransferProtocol.Header(items.size, senderId, phoneClone, totalBytes))
            val buffer = ByteArray(TransferProtocol.BUFFER_SIZE)
            var sent = 0L
            var lastReport = 0L
            val sentPaths = ArrayList<String>()
            items.forEachIndexed { index, item ->
                if (cancelled) throw IOException("cancelled")
                listener.onFileStarted(index, item.name, item.length)
                // This order (name, category, length, bytes) must match what the receiver reads.
                // writeUTF throws for a name over 65535 encoded bytes.
                out.writeUTF(item.name)
                out.writeUTF(item.category)
                out.writeLong(item.length)
                var remaining = item.length
                BufferedInputStream(item.open()).use { input ->
                    while (remaining > 0) {
                        // Capped at the measured length: a file that grew since collection sends
                        // only its first length bytes.
                        val read = input.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                        // A file that shrank while being sent would leave the receiver waiting.
                        if (read < 0) throw IOException("${item.name} ended early")
                        out.write(buffer, 0, read)
                        remaining -= read
                        sent += read
                        val now = SystemClock.uptimeMillis()
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now
                            listener.onProgress(sent, totalBytes)
                        }
                    }
                }
                // The vCard has no path, so it never appears in sentPaths.
                item.path?.let { sentPaths.add(it) }
            }
            // Flush before waiting for the answer, or the buffered tail would never reach the
            // receiver and both sides would wait.
            out.flush()
            listener.onProgress(sent, totalBytes)
            val stored = DataInputStream(socket.getInputStream()).readInt()
            if (stored != items.size) throw IOException("receiver stored $stored of ${items.size} files")
            listener.onFinished(sentPaths)
        } catch (e: Exception) {
            listener.onFailed(e)
        } finally {
            TransferEndpoint.closeQuietly(socket)
        }
    }

    private fun collectItems(): List<Item> {
        val items = ArrayList<Item>()
        val contacts = ArrayList<TransferFile>()
        for (entry in files) {
            // "contacts" and "contact" are both accepted, in any case.
            if (entry.type.equals(TransferProtocol.CATEGORY_CONTACTS, ignoreCase = true) ||
                entry.type.equals("contact", ignoreCase = true)
            ) {
                contacts.add(entry)
                continue
            }
            // Entries without a path, or whose file is gone or unreadable, are skipped without
            // notice.
            val path = entry.path ?: continue
            val file = File(path)
            if (!file.isFile || !file.canRead()) continue
            items.add(Item(displayName(entry, file), entry.type ?: "", file.length(), file.path, null))
        }
        if (contacts.isNotEmpty()) {
            // One vCard per contact, concatenated into a single UTF-8 file.
            val vcard = contacts.joinToString(separator = "") { vCard(it.name ?: "", it.path ?: "") }.toByteArray(Charsets.UTF_8)
            items.add(Item("Contacts_${System.currentTimeMillis()}.vcf", TransferProtocol.CATEGORY_CONTACTS, vcard.size.toLong(), null, vcard))
        }
        return items
    }

    /** The name the receiver stores: apps get their label with ".apk", other files keep their own name. */
    private fun displayName(entry: TransferFile, file: File): String {
        // Example: entry name "Maps" for base.apk gives "Maps.apk"; a blank name gives "base.apk".
        if (entry.type.equals("Apps", ignoreCase = true) || file.name.endsWith(".apk")) {
            val label = entry.name?.takeIf { it.isNotBlank() } ?: file.nameWithoutExtension
            return if (label.endsWith(".apk")) label else "$label.apk"
        }
        return file.name
    }

    private fun vCard(name: String, number: String): String {
        // Backslash is escaped first so the backslashes added for ';' and ',' are not doubled.
        // Example: "Smith, Jo" becomes "Smith\, Jo".
        val escaped = name.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
        val builder = StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n")
        builder.append("FN:").append(escaped).append("\r\n")
        builder.append("N:").append(escaped).append(";;;;\r\n")
        // The number is written unescaped; a blank number leaves out the TEL line.
        if (number.isNotBlank()) builder.append("TEL;TYPE=CELL:").append(number).append("\r\n")
        return builder.append("END:VCARD\r\n").toString()
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 100L
    }
}

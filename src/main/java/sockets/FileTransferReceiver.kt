package sockets

import android.os.SystemClock
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.Socket

/**
 * Receives a transfer in the [TransferProtocol] format from [socket] and writes each file into
 * [directory] (created when missing), under its own name, numbered when that name is taken. A
 * file cut off by a lost connection is deleted. [listener] hears the progress on this worker
 * thread.
 */
class FileTransferReceiver(
    private val socket: Socket,
    private val directory: File,
    private val listener: Listener,
) : Runnable {

    /** Progress of a receive; called on the receiving thread. */
    interface Listener {
        fun onHeader(header: TransferProtocol.Header)

        fun onFileStarted(index: Int, name: String, length: Long)

        fun onProgress(receivedBytes: Long, totalBytes: Long)

        fun onFileReceived(file: File, category: String)

        fun onFinished(files: List<File>)

        fun onFailed(error: Exception)
    }

    @Volatile
    private var cancelled = false

    /** Stops the receive; the socket is closed so a blocked read ends. */
    fun cancel() {
        cancelled = true
        TransferEndpoint.closeQuietly(socket)
    }

    override fun run() {
        try {
            val input = DataInputStream(BufferedInputStream(socket.getInputStream(), TransferProtocol.BUFFER_SIZE))
            val header = TransferProtocol.readHeader(input)
            listener.onHeader(header)
            // The directory is created only after a valid header, so a connection that is not a
            // transfer leaves nothing on storage.
            if (!directory.isDirectory && !directory.mkdirs()) throw IOException("cannot create $directory")
            val buffer = ByteArray(TransferProtocol.BUFFER_SIZE)
            val received = ArrayList<File>()
            var receivedBytes = 0L
            var lastReport = 0L
            for (index in 0 until header.fileCount) {
                // Cancel is checked between files; within a file, the socket closed by cancel
                // makes read throw, which ends in onFailed.
                if (cancelled) throw IOException("cancelled")
                val name = safeName(input.readUTF())
                val category = input.readUTF()
                val length = input.readLong()
                // A length must be zero or more; zero gives an empty file.
                if (length < 0) throw IOException("bad length $length for $name")
                listener.onFileStarted(index, name, length)
                val target = uniqueFile(name)
                var complete = false
                try {
                    BufferedOutputStream(FileOutputStream(target), TransferProtocol.BUFFER_SIZE).use { out ->
                        var remaining = length
                        while (remaining > 0) {
                            // Reads never go past this file's length, so the next file's name is
                            // not consumed. Example: length 100000 with a 65536 buffer reads at
                            // most 65536 bytes, then at most 34464.
                            val read = input.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                            if (read < 0) throw EOFException("connection closed during $name")
                            out.write(buffer, 0, read)
                            remaining -= read
                            receivedBytes += read
                            val now = SystemClock.uptimeMillis()
                            // Progress is reported at most every 100 ms; because lastReport starts
                            // at 0, the first chunk normally reports.
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now
                                listener.onProgress(receivedBytes, header.totalBytes)
                            }
                        }
                    }
                    complete = true
                } finally {
                    // Any failure, including cancel, removes the partly written file before the
                    // exception propagates.
                    if (!complete) target.delete()
                }
                received.add(target)
                listener.onFileReceived(target, category)
            }
            // Final report, because the throttle may have skipped the last chunk.
            listener.onProgress(receivedBytes, header.totalBytes)
            val out = DataOutputStream(socket.getOutputStream())
            // The sender blocks on this count and fails unless it equals the number of files it
            // sent.
            out.writeInt(received.size)
            out.flush()
            listener.onFinished(received)
        } catch (e: Exception) {
            listener.onFailed(e)
        } finally {
            TransferEndpoint.closeQuietly(socket)
        }
    }

    /** The last path segment only, so a name cannot climb out of [directory]. */
    private fun safeName(name: String): String {
        val last = name.replace('\\', '/').substringAfterLast('/').trim()
        // An empty or dot-only name gets a time-based name instead.
        return if (last.isEmpty() || last == "." || last == "..") "file_${System.currentTimeMillis()}" else last
    }

    /** name in [directory], or "base (n).ext" with the first free n. */
    private fun uniqueFile(name: String): File {
        var candidate = File(directory, name)
        if (!candidate.exists()) return candidate
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val extension = if (dot > 0) name.substring(dot) else ""
        var number = 1
        // Example: "photo.jpg" taken gives "photo (1).jpg", then "photo (2).jpg"; because the dot
        // must be past index 0, ".nomedia" becomes ".nomedia (1)".
        while (candidate.exists()) {
            candidate = File(directory, "$base ($number)$extension")
            number++
        }
        return candidate
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 100L
    }
}

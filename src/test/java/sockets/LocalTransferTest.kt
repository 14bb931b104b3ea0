/*
 * Runs both ends of the socket transfer in one JVM under Robolectric, with a plain Application.
 * Before each test, pointAtThisMachine() picks a free port, sets the port and host properties and
 * resets TransferEndpoint; clearProperties() undoes all three after. The first test lets
 * GroupOwnerServerThread and GroupClientSocketThread connect and report through Outcome while
 * idleUntil pumps the main looper. The second connects FileTransferSender to FileTransferReceiver
 * over a loopback socket and checks header, order and contents through the recording listeners.
 */
package sockets

import android.app.Application
import android.os.Looper
import app.models.TransferFile
import camera.CameraCallbacks
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A local transfer between two ends on this machine: the system properties point the client at
 * 127.0.0.1 and both ends at a free port, the server and client threads meet, and the files of a
 * dataList arrive whole, with the contacts as one vCard.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalTransferTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun pointAtThisMachine() {
        // Port 0 lets the OS choose a free port. The socket is closed at once so the transfer
        // threads can bind it.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(TransferEndpoint.PORT_PROPERTY, port.toString())
        System.setProperty(TransferEndpoint.HOST_PROPERTY, "127.0.0.1")
        // Reset after the properties are set, so state held from an earlier test does not carry
        // over.
        TransferEndpoint.reset()
    }

    @After
    fun clearProperties() {
        System.clearProperty(TransferEndpoint.PORT_PROPERTY)
        System.clearProperty(TransferEndpoint.HOST_PROPERTY)
        TransferEndpoint.reset()
    }

    /** Records which callback the connecting thread made. */
    private class Outcome : CameraCallbacks {
        /**
         * Volatile because the transfer threads set these flags while the test thread polls them
         * in idleUntil.
         */
        @Volatile
        var connected = false

        @Volatile
        var cancelled = false

        override fun onConnected() {
            connected = true
        }

        override fun onCancelled() {
            cancelled = true
        }
    }

    /** Lets the main looper run the posted callbacks until [done] or the time is up. */
    private fun idleUntil(done: () -> Boolean) {
        // Gives up after 20 seconds without failing, leaving the assertions that follow to report
        // it.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun serverAndClientThreadsMeetAtTheOverriddenAddress() {
        val serverOutcome = Outcome()
        val server = GroupOwnerServerThread(serverOutcome)
        server.start()
        // The reported address is replaced by the host property.
        val clientOutcome = Outcome()
        GroupClientSocketThread(InetAddress.getByName("192.0.2.1"), clientOutcome).start()

        idleUntil { serverOutcome.connected && clientOutcome.connected }

        assertTrue(serverOutcome.connected)
        assertTrue(clientOutcome.connected)
        // Both ends offered their socket; the last one offered waits for the transfer screen.
        assertNotNull(TransferEndpoint.take())
    }

    @Test
    fun selectedFilesArriveWithContactsAsVCard() {
        val source = folder.newFolder("source")
        val text = File(source, "note.txt").apply { writeText("hello") }
        val apk = File(source, "base.apk").apply { writeBytes(ByteArray(200_000) { (it % 253).toByte() }) }
        // Four entries: two real files, one contact whose path field holds the number, and one
        // file that does not exist. Only three arrive, and only the two real paths are reported as
        // sent.
        val files = listOf(
            TransferFile("note.txt", text.path, "Documents", "5 B"),
            TransferFile("My App", apk.path, "Apps", ""),
            TransferFile("Ann", "+15550100", "contacts", "0 B"),
            TransferFile("missing", File(source, "gone.jpg").path, "Photos", "")
        )
        val target = folder.newFolder("target")
        val server = ServerSocket(0)
        val receiver = RecordingReceiver()
        // The receiver runs on its own thread because accept() blocks until the sender's Socket
        // connects. The ServerSocket is already bound, so the connect cannot miss it.
        Thread { FileTransferReceiver(server.accept(), target, receiver).run() }.start()
        val sender = RecordingSender()

        // The sender runs on the test thread and has finished when run() returns. 4321 and true
        // come back in the header.
        FileTransferSender(Socket("127.0.0.1", server.localPort), files, 4321, true, sender).run()

        // onFinished and onFailed both release the latch. On failure, files stays empty and the
        // size check fails.
        assertTrue(receiver.done.await(20, TimeUnit.SECONDS))
        val contactsBytes = vCardLength("Ann", "+15550100")
        // The count of 3 leaves out the missing file. The total is 5 + 200,000 + 81 vCard bytes =
        // 200,086.
        assertEquals(TransferProtocol.Header(3, 4321, true, 5L + 200_000L + contactsBytes), receiver.header)
        assertEquals(listOf(text.path, apk.path), sender.sentPaths)
        assertEquals(3, receiver.files.size)
        assertEquals("hello", File(target, "note.txt").readText())
        // Apps arrive under their display name with .apk appended.
        assertArrayEquals(apk.readBytes(), File(target, "My App.apk").readBytes())
        val vcard = receiver.files.single { it.name.endsWith(".vcf") }.readText()
        assertTrue(vcard.contains("FN:Ann"))
        assertTrue(vcard.contains("TEL;TYPE=CELL:+15550100"))
    }

    /** Keeps what the receiving end reported. */
    private class RecordingReceiver : FileTransferReceiver.Listener {
        val done = CountDownLatch(1)

        @Volatile
        var header: TransferProtocol.Header? = null
        /**
         * A plain list: it is filled on the receiver thread before countDown and read by the test
         * thread only after await, which orders the two.
         */
        val files = ArrayList<File>()

        override fun onHeader(header: TransferProtocol.Header) {
            this.header = header
        }

        override fun onFileStarted(index: Int, name: String, length: Long) {}

        override fun onProgress(receivedBytes: Long, totalBytes: Long) {}

        override fun onFileReceived(file: File, category: String) {}

        override fun onFinished(files: List<File>) {
            this.files.addAll(files)
            done.countDown()
        }

        override fun onFailed(error: Exception) {
            done.countDown()
        }
    }

    /** Keeps what the sending end reported. */
    private class RecordingSender : FileTransferSender.Listener {
        /**
         * Not volatile, since the sender runs on the test thread and sets this there.
         */
        var sentPaths: List<String>? = null

        override fun onStarted(fileCount: Int, totalBytes: Long) {}

        override fun onFileStarted(index: Int, name: String, length: Long) {}

        override fun onProgress(sentBytes: Long, totalBytes: Long) {}

        override fun onFinished(sentPaths: List<String>) {
            this.sentPaths = sentPaths
        }

        override fun onFailed(error: Exception) {}
    }

    /**
     * Rebuilds the vCard the sender should write, with CRLF line ends and UTF-8, to get its byte
     * count. For the test contact that is 13+13+8+11+25+11 = 81 bytes.
     */
    private fun vCardLength(name: String, number: String): Long =
        "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:$name\r\nN:$name;;;;\r\nTEL;TYPE=CELL:$number\r\nEND:VCARD\r\n"
            .toByteArray(Charsets.UTF_8).size.toLong()
}

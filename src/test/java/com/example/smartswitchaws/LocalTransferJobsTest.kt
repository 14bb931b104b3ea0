/*
 * Covers the local transfer flow: the entry screen's options, a whole transfer between
 * SendActivity and ReceiverActivity, the two received-files lists, and how the receiver handles
 * the wire format. Everything runs over loopback. Host and port system properties, with
 * TransferEndpoint's group info, decide where a screen listens or dials, while
 * connectedToOtherPhone hands a screen an already connected socket through TransferEndpoint.offer.
 * Raw transfers are written as a TransferProtocol header followed, per file, by a UTF name, a UTF
 * category, a long length and the bytes. Socket work runs on real threads, so tests poll while
 * idling the main looper, and @After clears the properties and the endpoint.
 */
package com.example.smartswitchaws

import host.forgetFileProviderRoots
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pInfo
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.models.HistoryEntry
import app.models.TransferFile
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.ReceiverActivity
import com.example.smartswitchaws.view.activities.SendActivity
import com.example.smartswitchaws.view.activities.ShowLocalReceivedFileActivity
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import sockets.TransferEndpoint
import sockets.TransferProtocol
import java.io.DataInputStream
import java.io.DataOutputStream
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

/**
 * The local transfer entry screen's options, and a whole transfer between the send and the
 * receive screens over this machine's loopback address.
 */
@RunWith(RobolectricTestRunner::class)
class LocalTransferJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        forgetFileProviderRoots()
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // Drops any socket or group info an earlier test left in TransferEndpoint.
        TransferEndpoint.reset()
        // As on a phone, Downloads and the other public folders lie in the shared storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    @After
    fun clearProperties() {
        // Clears the properties some tests set, so later screens do not dial a port that is
        // already closed.
        System.clearProperty(TransferEndpoint.PORT_PROPERTY)
        System.clearProperty(TransferEndpoint.HOST_PROPERTY)
        TransferEndpoint.reset()
    }

    private fun localTransfer(user: String? = null): LocalTransferActivity {
        val intent = Intent(app, LocalTransferActivity::class.java)
        if (user != null) intent.putExtra("user", user)
        return Robolectric.buildActivity(LocalTransferActivity::class.java, intent).setup().get()
    }

    /** The clickable option whose title reads [label]. */
    private fun option(root: View, label: String): View {
        val found = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // exact comparison below picks the right one.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        var view: View = found.first { (it as TextView).text.toString() == label }
        // Titles sit inside clickable rows, so this climbs to the nearest clickable ancestor; it
        // throws ClassCastException if it passes the root without finding one.
        while (!view.isClickable) view = view.parent as View
        return view
    }

    private fun startedBy(action: () -> Unit): Intent {
        // Empties intents started earlier, so the result belongs to action.
        while (shadowOf(app).nextStartedActivity != null) { }
        action()
        shadowOf(Looper.getMainLooper()).idle()
        // An interstitial still loading for an earlier screen: the user waits out its timeout.
        return shadowOf(app).nextStartedActivity ?: run {
            // idleFor advances the simulated clock, so work delayed by up to nine seconds runs
            // without real waiting; if nothing starts even then, the result is null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
            shadowOf(app).nextStartedActivity
        }
    }

    @Test
    fun sendOpensLocalDataSelection() {
        val screen = localTransfer()
        val next = startedBy { option(screen.binding.root, "Send").performClick() }
        assertEquals(DataSelectionActivity::class.java.name, next.component?.className)
        // Category 0 with remote_transfer false is the local selection route; PHONE_CLONE is also
        // saved as false.
        assertEquals(0, next.getIntExtra("category", -1))
        assertFalse(next.getBooleanExtra("remote_transfer", true))
        assertFalse(app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("PHONE_CLONE", true))
    }

    @Test
    fun receiveOpensTheConnectionScreenAsReceiver() {
        val screen = localTransfer()
        val next = startedBy { option(screen.binding.root, "Receive").performClick() }
        assertEquals(ActivitySelectConnection::class.java.name, next.component?.className)
        // The receiver_user value is the same one the hotspot test uses to reach the join screen.
        assertEquals("local_transfer_receive", next.getStringExtra("receiver_user"))
    }

    @Test
    fun theHelpCentreLinkOpensHelp() {
        val screen = localTransfer()
        val text = screen.binding.helpText.text as Spanned
        // single() also asserts the help text holds exactly one clickable span.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        val next = startedBy { link.onClick(screen.binding.helpText) }
        assertEquals(HelpActivity::class.java.name, next.component?.className)
    }

    @Test
    fun backGoesHomeFromOnboardingElseCloses() {
        // The "toLocalTransfer" user value marks arrival from onboarding, whose back press goes
        // home with "onBoarding".
        val fromOnboarding = localTransfer("toLocalTransfer")
        val next = startedBy { fromOnboarding.binding.backButton.performClick() }
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals("onBoarding", next.getStringExtra("user"))
        assertTrue(fromOnboarding.isFinishing)

        val fromHome = localTransfer()
        fromHome.binding.backButton.performClick()
        assertTrue(fromHome.isFinishing)
        // Opened without that value, back only finishes and starts nothing.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /** Copies one direction of the wire until it ends. */
    private fun pipe(from: InputStream, to: OutputStream) = Thread {
        try {
            // copyTo returns at end of stream and throws when a socket closes under it; both mean
            // the direction is done.
            from.copyTo(to)
        } catch (ignored: Exception) {
        }
        try {
            // Closing the output passes end of stream to the far side, so a reader waiting for it
            // can finish.
            to.close()
        } catch (ignored: Exception) {
        }
    }.apply { isDaemon = true; start() }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only groupFormed and the owner flag steer the screens; connections still go to the host
     * property, not to this owner address.
     */
    private fun group(owner: Boolean) = WifiP2pInfo().apply {
        groupFormed = true
        isGroupOwner = owner
        groupOwnerAddress = InetAddress.getByName("192.0.2.1")
    }

    /**
     * Two phones joined in one Wi-Fi Direct group: the receiver owns the group and waits, the
     * sender connects to the owner's address, which the host property points at 127.0.0.1. Both
     * phones run in this one process, so the wire between them is a relay: the receiver's end
     * connects first, then the sender's.
     */
    @Test
    fun severalSelectedFilesArriveWholeOnTheReceivingPhone() {
        // Allows the manage-external-storage app op so the receiver may write into the shared
        // Downloads folder.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        val source = File(app.filesDir, "outbox").apply { mkdirs() }
        // 300,000 bytes of (i × 7) mod 251: a byte lost, repeated or reordered changes the content
        // the final comparison checks.
        val photo = File(source, "beach.jpg").apply { writeBytes(ByteArray(300_000) { (it * 7 % 251).toByte() }) }
        val doc = File(source, "notes.txt").apply { writeText("three files and a contact") }
        val song = File(source, "song.mp3").apply { writeBytes(ByteArray(70_000) { (it % 13).toByte() }) }
        // The fourth entry is a contact, name with number in the path slot; the receiver writes it
        // as a .vcf card, checked below.
        val selection = listOf(
            TransferFile("beach.jpg", photo.path, "Photos", "293 KB"),
            TransferFile("notes.txt", doc.path, "Documents", "25 B"),
            TransferFile("song.mp3", song.path, "Audios", "68 KB"),
            TransferFile("Ann", "+15550100", "contacts", "0 B")
        )
        // The send screen reads its selection as JSON under "dataList" in this preferences file.
        app.getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE).edit()
            .putString("dataList", Gson().toJson(selection)).commit()
        // Empties the receive and send history books so the counts below see only this transfer.
        Paper.book("data_history").destroy()
        Paper.book("data_history_send").destroy()

        // Opens and closes a socket just to learn a free port for the receiver to listen on.
        val receiverPort = ServerSocket(0).use { it.localPort }
        System.setProperty(TransferEndpoint.HOST_PROPERTY, "127.0.0.1")
        System.setProperty(TransferEndpoint.PORT_PROPERTY, receiverPort.toString())
        // As group owner the receiver listens on the port property.
        TransferEndpoint.groupInfo = group(owner = true)
        val receiver = Robolectric.buildActivity(
            ReceiverActivity::class.java,
            Intent(app, ReceiverActivity::class.java).putExtra("user", "Receiver")
        ).setup().get()
        var receiverEnd: Socket? = null
        val connectEnd = System.currentTimeMillis() + 10_000
        // Retries for up to 10 seconds until the receiver's server accepts; this end becomes one
        // half of the relay.
        while (receiverEnd == null && System.currentTimeMillis() < connectEnd) {
            receiverEnd = try { Socket("127.0.0.1", receiverPort) } catch (e: Exception) { Thread.sleep(20); null }
        }
        // Waits until the receiver has accepted and kept its socket.
        idleUntil { receiver.socket != null }

        // The sender, as a group member, dials the port property, now this relay's port.
        val relay = ServerSocket(0)
        System.setProperty(TransferEndpoint.PORT_PROPERTY, relay.localPort.toString())
        TransferEndpoint.groupInfo = group(owner = false)
        val sender = Robolectric.buildActivity(
            SendActivity::class.java,
            Intent(app, SendActivity::class.java).putExtra("user", "Sender")
        ).setup().get()
        // Blocks until SendActivity connects to the relay.
        val senderEnd = relay.accept()
        // Copies both directions, so frames reach the receiver and its reply reaches the sender.
        pipe(senderEnd.getInputStream(), receiverEnd!!.getOutputStream())
        pipe(receiverEnd.getInputStream(), senderEnd.getOutputStream())

        // Both done views must show; the 20-second limit keeps a stalled transfer from hanging the
        // test.
        idleUntil { sender.binding.doneView.visibility == View.VISIBLE && receiver.binding.transferDoneView.visibility == View.VISIBLE }

        // Received files land in Downloads/<app_name>, and setup places Downloads inside shared
        // storage.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name))
        assertArrayEquals(photo.readBytes(), File(folder, "beach.jpg").readBytes())
        assertArrayEquals(doc.readBytes(), File(folder, "notes.txt").readBytes())
        assertArrayEquals(song.readBytes(), File(folder, "song.mp3").readBytes())
        assertTrue(folder.listFiles()!!.single { it.name.endsWith(".vcf") }.readText().contains("TEL;TYPE=CELL:+15550100"))
        assertEquals(View.VISIBLE, sender.binding.doneView.visibility)
        assertEquals(View.GONE, receiver.binding.transferProgressView.visibility)
        // Keeps only digits and % so the words around the figure do not matter.
        assertEquals("100%", receiver.binding.percentText.text.toString().filter { it.isDigit() || it == '%' })
        val sent = Paper.book("data_history_send").allKeys.map { Paper.book("data_history_send").read<HistoryEntry>(it)!!.path }
        // As a set, the send history's paths are exactly the three files.
        assertEquals(setOf(photo.path, doc.path, song.path), sent.toSet())
        val received = Paper.book("data_history").allKeys.map { Paper.book("data_history").read<HistoryEntry>(it)!!.path }
        // The receive history has four entries, the contact's card counted.
        assertEquals(4, received.size)
        assertTrue(received.contains(File(folder, "beach.jpg").path))

        // Done: each side's button goes home as after a success.
        val receiverHome = startedBy { receiver.binding.homeButton.performClick() }
        assertEquals(HomeActivity::class.java.name, receiverHome.component?.className)
        assertEquals("success", receiverHome.getStringExtra("from"))
        // textView8 is the send screen's done control.
        val senderHome = startedBy { sender.findViewById<View>(R.id.textView8).performClick() }
        assertEquals(HomeActivity::class.java.name, senderHome.component?.className)
        assertEquals("success", senderHome.getStringExtra("from"))
        assertTrue(receiver.isFinishing && sender.isFinishing)
        // Closing the relay ends accepting; the pipe threads stop once their sockets close.
        relay.close()
    }

    /** Lays out [list] on a phone-sized screen and taps the row naming [name]. */
    private fun tapRow(list: RecyclerView, name: String) {
        // EXACTLY specs give a 1080×1920 screen, so the list binds rows that can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.fileName).text.toString() == name }.performClick()
        // Runs work the tap posted, so the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theReceivedFilesListOpensOneThroughTheFileProvider() {
        // The list receives these paths through the "filesList" extra.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Smart Switch").apply { mkdirs() }
        val photo = File(folder, "beach.jpg").apply { writeBytes(ByteArray(10) { 1 }) }
        val doc = File(folder, "notes.pdf").apply { writeText("pdf") }
        // The list the receive screen's "view files" button hands over.
        val intent = Intent(app, ShowLocalReceivedFileActivity::class.java)
            .putStringArrayListExtra("filesList", arrayListOf(photo.path, doc.path))
        val screen = Robolectric.buildActivity(ShowLocalReceivedFileActivity::class.java, intent).setup().get()
        // Empties intents from setup so the next one is the tap's.
        while (shadowOf(app).nextStartedActivity != null) { }
        tapRow(screen.findViewById(R.id.recyclerView), "notes.pdf")
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The read grant lets the viewing app open the content URI.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("com.quabebex.phonetransfer.phoneclone.datatransfer.copymydata.newphone.provider", view.data!!.authority)
        // The URI's last segment is the file name.
        assertEquals("notes.pdf", view.data!!.lastPathSegment)
    }

    @Test
    fun theFilesReceivedByKeyAreListedAndOneOpens() {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Smart Switch").apply { mkdirs() }
        val song = File(folder, "song.mp3").apply { writeBytes(ByteArray(40) { 3 }) }
        Paper.book("data_history_received_remote").destroy()
        Paper.book("data_history_received_remote").write("1", HistoryEntry(song.path, "Received"))
        // This entry names a file never created, so only the existing song is listed and itemCount
        // is 1.
        Paper.book("data_history_received_remote").write("2", HistoryEntry(File(folder, "deleted.jpg").path, "Received"))
        val screen = Robolectric.buildActivity(ShowReceivedFilesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        while (shadowOf(app).nextStartedActivity != null) { }
        tapRow(list, "song.mp3")
        val view = shadowOf(app).nextStartedActivity
        // No toast means opening raised no message.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("audio/mpeg", view.type)
        assertEquals(app.packageName + ".provider", view.data!!.authority)
        assertEquals("song.mp3", view.data!!.lastPathSegment)
        // The screen finishes after handing the file to a viewer.
        assertTrue(screen.isFinishing)
    }

    /** A connected pair: this phone's end waits in TransferEndpoint, the other phone's is returned. */
    private fun connectedToOtherPhone(): Socket {
        // The connection is made before accept, so the pending connection is in the backlog and
        // accept returns at once; closing the server afterwards leaves both ends open.
        ServerSocket(0).use { server ->
            val other = Socket("127.0.0.1", server.localPort)
            // Offered to TransferEndpoint instead of made by the screen, so the next screen built
            // takes it.
            TransferEndpoint.offer(server.accept())
            return other
        }
    }

    private fun allowStorage() {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** The receive screen, connected to the other phone's end that is returned. */
    private fun receiving(): Pair<ReceiverActivity, Socket> {
        allowStorage()
        val other = connectedToOtherPhone()
        // The receive screen picks up the offered socket when it starts.
        val screen = Robolectric.buildActivity(ReceiverActivity::class.java, Intent(app, ReceiverActivity::class.java).putExtra("user", "Receiver")).setup().get()
        return screen to other
    }

    private fun DataOutputStream.file(name: String, bytes: ByteArray) {
        // One file frame: name, category, an eight-byte length, then exactly that many bytes;
        // writeUTF puts a two-byte length before each string.
        writeUTF(name); writeUTF("Documents"); writeLong(bytes.size.toLong()); write(bytes)
    }

    private fun received(name: String) =
        File(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name)), name)

    @Test
    fun theReceiverReadsTheFramesAndAnswersWithTheCountAtTheEnd() {
        val (screen, other) = receiving()
        val out = DataOutputStream(other.getOutputStream())
        // Two files, sender 4711 shown in the status text, not a clone, and 9 = 4 + 5 bytes; in
        // each test the last field equals the sum of the file lengths.
        TransferProtocol.writeHeader(out, TransferProtocol.Header(2, 4711, false, 9))
        out.file("a.txt", "four".toByteArray())
        out.file("b.txt", "five!".toByteArray())
        out.flush()
        // After the last file the receiver answers with one int, the count of files it got.
        assertEquals(2, DataInputStream(other.getInputStream()).readInt())
        idleUntil { screen.binding.transferDoneView.visibility == View.VISIBLE }
        assertEquals("five!", received("b.txt").readText())
        assertEquals("2 files are currently being received from 4711", screen.binding.statusText.text.toString())
        // The transfer is over: the receiver closed its end.
        assertEquals(-1, other.getInputStream().read())

        // A stream that is not a transfer is refused.
        val (refusing, stranger) = receiving()
        // A request line in place of a header makes the receiver show transfer_failed.
        stranger.getOutputStream().apply { write("GET / HTTP/1.1\r\n\r\n".toByteArray()); flush() }
        idleUntil { refusing.binding.statusText.text.toString() == app.getString(R.string.transfer_failed) }
        assertEquals(app.getString(R.string.transfer_failed), refusing.binding.statusText.text.toString())
    }

    @Test
    fun aDroppedConnectionKeepsTheWholeFilesAndDropsTheCutOne() {
        val (screen, other) = receiving()
        val out = DataOutputStream(other.getOutputStream())
        TransferProtocol.writeHeader(out, TransferProtocol.Header(2, 1, false, 1_000_010))
        out.file("whole.txt", "0123456789".toByteArray())
        // Announces 1,000,000 bytes but sends only 1000, then the socket closes in mid-file.
        out.writeUTF("cut.bin"); out.writeUTF("Videos"); out.writeLong(1_000_000); out.write(ByteArray(1000))
        out.flush()
        // Waits until the first file is fully written before cutting the connection.
        idleUntil { received("whole.txt").length() == 10L }
        other.close()
        idleUntil { screen.binding.statusText.text.toString() == app.getString(R.string.transfer_failed) }
        assertEquals(app.getString(R.string.transfer_failed), screen.binding.statusText.text.toString())
        assertEquals("Back to Home", screen.binding.backHomeButton.text.toString())
        assertEquals("0123456789", received("whole.txt").readText())
        // The partial file is removed, while the finished one stays.
        assertFalse(received("cut.bin").exists())
    }

    @Test
    fun aFileOverOneHundredMegabytesShowsTheLargeFileNotice() {
        val (screen, other) = receiving()
        val out = DataOutputStream(other.getOutputStream())
        // 150,000,005 = 5 + 150,000,000 bytes.
        TransferProtocol.writeHeader(out, TransferProtocol.Header(2, 1, false, 150_000_005))
        out.file("small.txt", "small".toByteArray())
        out.flush()
        idleUntil { received("small.txt").length() == 5L }
        // While only the small file has come, the notice stays hidden.
        assertEquals(View.INVISIBLE, screen.binding.receiverFiless.visibility)
        // Only the large file's name, category and length are sent; the notice must show from the
        // length alone.
        out.writeUTF("film.mp4"); out.writeUTF("Videos"); out.writeLong(150_000_000); out.flush()
        idleUntil { screen.binding.receiverFiless.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, screen.binding.receiverFiless.visibility)
        other.close()
    }

    @Test
    fun aPhoneCloneGoesIntoTheCloneHistoryBook() {
        Paper.book("data_history_received_phone_clone").destroy()
        Paper.book("data_history").destroy()
        val (screen, other) = receiving()
        val out = DataOutputStream(other.getOutputStream())
        // The third field true marks a phone clone: the entry goes to the clone book and
        // data_history stays empty.
        TransferProtocol.writeHeader(out, TransferProtocol.Header(1, 1, true, 3))
        out.file("cloned.txt", "abc".toByteArray())
        out.flush()
        // Reading the count reply waits until the receiver has handled the frame.
        DataInputStream(other.getInputStream()).readInt()
        idleUntil { screen.binding.transferDoneView.visibility == View.VISIBLE }
        val book = Paper.book("data_history_received_phone_clone")
        val entry = book.read<HistoryEntry>(book.allKeys.single())!!
        assertEquals(received("cloned.txt").path, entry.path)
        assertEquals("Received", entry.status)
        assertTrue(Paper.book("data_history").allKeys.isEmpty())
    }

    @Test
    fun stoppingTheReceiveClosesTheConnectionAndGoesOnToChooseFiles() {
        val (screen, other) = receiving()
        // Back through the dispatcher opens the confirm dialog rather than closing at once.
        screen.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's "no" button stops the receive, closes the socket and starts data selection.
        val next = startedBy { dialog.findViewById<View>(R.id.no).performClick() }
        assertEquals(DataSelectionActivity::class.java.name, next.component?.className)
        assertTrue(screen.isFinishing)
        assertTrue(screen.socket!!.isClosed)
        // Reading -1 on the far end shows the receiver closed its side.
        assertEquals(-1, other.getInputStream().read())
    }

    @Test
    fun stoppingTheSendClosesTheConnectionAndGoesHome() {
        // Removes any stored selection, so the send screen starts with none.
        app.getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE).edit().remove("dataList").commit()
        val other = connectedToOtherPhone()
        // "hotspot" is the user value the hotspot host passes to the send screen.
        val screen = Robolectric.buildActivity(SendActivity::class.java, Intent(app, SendActivity::class.java).putExtra("user", "hotspot")).setup().get()
        screen.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val next = startedBy { dialog.findViewById<View>(R.id.no).performClick() }
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        // Home is told this was not a remote transfer.
        assertFalse(next.getBooleanExtra("remote_transfer", true))
        assertTrue(screen.isFinishing)
        assertTrue(screen.socket!!.isClosed)
        other.close()
    }
}

/*
 * Tests the cloud transfer from start to end on Robolectric: picked files are zipped and uploaded
 * under a key, and a receiving screen given that key unzips them back. Uploads go to a temporary
 * folder that stands in for the storage bucket, so each test can read or damage the archive
 * directly under `public/<key>`. `@Before` resets the state that the screens share through static
 * objects (the picked files, the finished dialog, the signed-in user), so one test's leftovers
 * cannot satisfy another test's checks. Most tests follow the same order: `pick`, then `upload`,
 * then `receive` or a vault screen. They then wait with `waitFor`, because the screens do their
 * work on background threads and report back through the main looper.
 */
package com.example.smartswitchaws

import host.forgetFileProviderRoots
import android.app.Activity
import java.time.Duration
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import android.app.AppOpsManager
import com.example.smartswitchaws.view.activities.HomeActivity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.appcompat.app.AlertDialog
import com.example.smartswitchaws.cloudstorage.CloudUploadConfirmationActivity
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertFalse
import android.view.ViewGroup
import android.widget.TextView
import android.widget.CheckBox
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import app.backup.contactsBackupFile
import com.example.smartswitchaws.databinding.ShowQRCodeBinding
import com.example.smartswitchaws.view.activities.ScanQRCodeActivity
import com.example.smartswitchaws.view.activities.ShowQRCodeActivity
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.paperdb.Paper
import androidx.databinding.DataBindingUtil
import app.backup.AnimationState
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import com.example.smartswitchaws.view.activities.ZipActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.google.firebase.auth.FirebaseAuth

/** The cloud transfer: a zip uploaded under a key by one screen and received by key on another. */
@RunWith(RobolectricTestRunner::class)
class CloudTest {

    /**
     * A fresh folder for each test; uploads are looked for under its `public` subfolder.
     */
    @get:Rule
    val bucket = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        forgetFileProviderRoots()
        // Points the storage at the temporary folder; the tests then find each upload as
        // `bucket.root/public/<key>`. `clear` removes the property again.
        System.setProperty("amplify.s3.dir", bucket.root.path)
        ShadowEnvironment.addExternalDir("sdcard")
        // All-files access granted, as Android records it for Environment.isExternalStorageManager.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // A new phone: no one has signed in (an earlier test's sign-in is undone).
        FirebaseAuth.getInstance().signOut()
        // `selectedFiles` is a shared list that `pick` fills; clearing it keeps one test's picks
        // out of the next upload.
        AnimationState.selectedFiles.clear()
        // Several tests wait for `ComparatorUtils.dialog?.isShowing`; a dialog left over from an
        // earlier test would end that wait at once.
        ComparatorUtils.dialog = null
        // The phone is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability, so connectivity checks see the device
        // as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun clear() {
        System.clearProperty("amplify.s3.dir")
        AnimationState.selectedFiles.clear()
    }

    /** Idles the main looper until [done] holds, for up to 10 s of background work. */
    private fun waitFor(done: () -> Boolean) {
        // The wait gives up after 10 s without failing; the assertions that follow decide the
        // test.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the callbacks that background work has posted, then sleeps 50 ms so those
            // threads can make progress between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // A last idle runs any callback posted after the final check, such as a toast that follows
        // the state change being waited for.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Files on the external storage, as the data selection leaves them picked. */
    private fun pick(vararg files: Pair<String, ByteArray>): List<File> {
        // Writes into `Pictures` on the shadow external storage, which
        // `ShadowEnvironment.addExternalDir` set up in `device`.
        val dir = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        // Returns the files in argument order, so index 0 is the first pair; the receive test
        // relies on this to match `back[0]` and `back[1]`.
        return files.map { (name, bytes) -> File(dir, name).apply { writeBytes(bytes) } }
            .onEach { AnimationState.selectedFiles.add(it) }
    }

    private fun upload(): ZipActivity {
        // `setup()` takes the activity through create, start and resume, which starts the zip and
        // upload on its own.
        val zip = Robolectric.buildActivity(ZipActivity::class.java).setup().get()
        waitFor { zip.binding.uploadedLayout.visibility == View.VISIBLE }
        return zip
    }

    @Test
    fun anUploadByKeyComesBackWholeOnAnotherScreen() {
        // Deterministic content: byte i is i*31 mod 251, so byte 10 is 310 mod 251 = 59. At 70,000
        // bytes the content is larger than a trivial file.
        val photo = ByteArray(70_000) { (it * 31 % 251).toByte() }
        val note = "a note to carry".toByteArray()
        val sent = pick("photo.jpg" to photo, "note.txt" to note)

        val zip = upload()
        val key = zip.binding.keyText.text.toString()
        assertEquals(View.VISIBLE, zip.binding.uploadedLayout.visibility)
        // The key shown on screen and `uploadResult` must agree, and an archive with that name
        // must exist in the bucket.
        assertEquals(key, zip.uploadResult)
        assertTrue(File(bucket.root, "public/$key").isFile)
        assertNotNull(zip.binding.qrImage.drawable)

        // The other phone enters the key (Home's code dialog starts the screen with it).
        sent.forEach { it.delete() }
        val receive = Robolectric.buildActivity(
            ReceiveDataActivity::class.java,
            Intent(app, ReceiveDataActivity::class.java).putExtra("key", key)
        ).setup().get()
        val received = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            app.getString(R.string.app_name)
        )
        // The received tree repeats each sender's absolute path under Downloads/<app name>, so
        // `File(received, it.path)` nests that full path.
        val back = sent.map { File(received, it.path) }
        // The finished dialog is the signal that the unzip has completed.
        waitFor { ComparatorUtils.dialog?.isShowing == true }
        assertArrayEquals(photo, back[0].readBytes())
        assertArrayEquals(note, back[1].readBytes())
        assertEquals(View.VISIBLE, receive.binding.successView.visibility)
        assertEquals(key, receive.binding.txtKey.text.toString())
    }

    /** The text of the latest toast, a plain one or the app's own with an icon. */
    private fun toastText(): String? {
        // A plain toast carries its text directly; the app's toast with an icon has a custom view
        // instead, and the text has to be found in that view.
        ShadowToast.getTextOfLatestToast()?.let { return it }
        // Depth-first search that returns the first `TextView` found, so the message must come
        // before any other text in the layout.
        fun find(view: View?): String? = when (view) {
            is TextView -> view.text.toString()
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(ShadowToast.getLatestToast()?.view)
    }

    private fun receive(key: String): ReceiveDataActivity = Robolectric.buildActivity(
        ReceiveDataActivity::class.java,
        Intent(app, ReceiveDataActivity::class.java).putExtra("key", key)
    ).setup().get()

    @Test
    fun theReceivedFilesAreListedAndWrittenToTheHistory() {
        pick("song.mp3" to ByteArray(3000) { it.toByte() })
        val key = upload().binding.keyText.text.toString()
        // Sending writes an entry to the remote send history, and receiving writes one to the
        // received history.
        assertTrue(Paper.book("data_history_send_remote").allKeys.isNotEmpty())

        val receive = receive(key)
        waitFor { ComparatorUtils.dialog?.isShowing == true }
        assertTrue(Paper.book("data_history_received_remote").allKeys.isNotEmpty())
        // The finished dialog's close icon opens the received files.
        ComparatorUtils.dialog!!.findViewById<View>(R.id.cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShowReceivedFilesActivity::class.java.name, shadowOf(receive).nextStartedActivity.component?.className)
    }

    @Test
    fun theContactsBackupTravelsWithTheFilesAndIsRestored() {
        pick("a.txt" to "x".toByteArray())
        val contacts = listOf("Ann\n+100", "Bob\n+200")
        // The backup is a JSON array of strings, each holding a name and a number separated by a
        // newline.
        contactsBackupFile.writeText(Gson().toJson(contacts))
        val key = upload().binding.keyText.text.toString()

        // The receiving phone has no backup of its own.
        contactsBackupFile.delete()
        AnimationState.contactList.clear()
        DeviceContent.install()
        receive(key)
        // Each contact is a raw contact with a name row and a number row in the phone's contacts.
        waitFor { DeviceContent.rows["data"]?.size == 4 }
        assertEquals(2, DeviceContent.rows["raw_contacts"]?.size)
        // Grouping the data rows by raw contact and joining their `data1` values with newlines
        // rebuilds each original string. This only matches if each contact's name row comes before
        // its number row.
        assertEquals(contacts, DeviceContent.rows["data"]!!.groupBy { it["raw_contact_id"] }.values
            .map { rows -> rows.joinToString("\n") { it["data1"].toString() } })
    }

    @Test
    fun theKeyIsShownAsAQrCodeThatTheScannerOpensForReceiving() {
        pick("b.txt" to "y".toByteArray())
        val zip = upload()
        val key = zip.binding.keyText.text.toString()
        val bitmap = (zip.binding.qrImage.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the bitmap into ARGB ints so they can be adjusted before decoding.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // What the screen shows: the code's clear pixels let the white card through.
        for (i in pixels.indices) if (pixels[i] ushr 24 == 0) pixels[i] = Color.WHITE
        // `HybridBinarizer` turns the luminance into black and white modules, and `QRCodeReader`
        // decodes them; the decoded text must equal the key.
        val scanned = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(key, scanned.text)

        // The scanner hands what it decoded to the receive screen.
        val scanner = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        // Passes the decoded `Result` straight in, as the camera would, without driving a camera.
        scanner.handleResult(scanned)
        // `nextStartedActivity` consumes the intent that the scanner started.
        val next = shadowOf(scanner).nextStartedActivity
        assertEquals(ReceiveDataActivity::class.java.name, next.component?.className)
        assertEquals(key, next.getStringExtra("key"))
    }

    @Test
    fun tappingTheKeyCopiesIt() {
        pick("c.txt" to "z".toByteArray())
        val zip = upload()
        zip.binding.keyText.performClick()
        // The key must land in the first item of the primary clip, and the copy message must
        // appear as a toast.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(zip.binding.keyText.text.toString(), clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.receiver_key_copy_message_zip), toastText())
    }

    @Test
    fun aFailedUploadShowsTheMessageAndCloses() {
        pick("d.txt" to "w".toByteArray())
        // The bucket cannot be written: its folder is a plain file.
        val blocked = bucket.newFile("blocked")
        System.setProperty("amplify.s3.dir", File(blocked, "s3").path)
        val zip = Robolectric.buildActivity(ZipActivity::class.java).setup().get()
        // On failure the screen finishes itself and reports `upload_failed`.
        waitFor { zip.isFinishing }
        assertTrue(zip.isFinishing)
        assertEquals(app.getString(R.string.upload_failed), toastText())
    }

    @Test
    fun anUnknownKeyOrACutArchiveShowsTheFailureMessage() {
        // No archive exists in the bucket under this key, so the download fails.
        val receive = receive("1700000000000")
        waitFor { receive.isFinishing }
        assertTrue(receive.isFinishing)
        assertEquals(app.getString(R.string.download_failed), toastText())

        // An archive cut short halfway is not told as unzipped.
        pick("e.bin" to kotlin.random.Random(1).nextBytes(70_000))
        val archive = File(bucket.root, "public/" + upload().binding.keyText.text)
        // Keeps the first half of the archive. For example, an archive of 40,000 bytes becomes its
        // first 20,000.
        archive.writeBytes(archive.readBytes().copyOf(archive.length().toInt() / 2))
        // Clears the first failure's toast, so the second check can only pass on a new message.
        ShadowToast.reset()
        // The archive's file name is the key, because uploads are stored as `public/<key>`.
        val cut = receive(archive.name)
        waitFor { cut.isFinishing }
        assertTrue(cut.isFinishing)
        assertEquals(app.getString(R.string.download_failed), toastText())
        // A cut archive must not lead to the finished dialog being shown.
        assertFalse(ComparatorUtils.dialog?.isShowing == true)
    }

    @Test
    fun theKeyScreenShowsTheKeyAsQrAndSharesItAsText() {
        val screen = Robolectric.buildActivity(
            ShowQRCodeActivity::class.java,
            Intent(app, ShowQRCodeActivity::class.java).putExtra("key", "1712345678901")
        ).setup().get()
        // The screen's binding is recovered from the root view set as its content.
        val binding = DataBindingUtil.findBinding<ShowQRCodeBinding>(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals("1712345678901", binding.contentText.text.toString())
        assertNotNull((binding.qrImage.drawable as BitmapDrawable).bitmap)
        binding.shareButton.performClick()
        val share = shadowOf(screen).nextStartedActivity
        // The share intent may come wrapped in a chooser; unwrapping it reaches the `ACTION_SEND`
        // intent with the key in `EXTRA_TEXT`.
        val sent = if (share.action == Intent.ACTION_CHOOSER) share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else share
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("1712345678901"))
    }

    /** Ann's cloud account and two files in her vault folder. */
    private fun vaultOfAnn(): File {
        // Stores a signed-in user as JSON in `my_prefs`. `commit` writes synchronously, so the
        // vault reads the user when it starts.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
            .putString("user", """{"name":"Ann Lee","email":"ann@example.com"}""").commit()
        // The vault folder is named by the stored user's email under `public/vault`.
        val folder = File(bucket.root, "public/vault/ann@example.com").apply { mkdirs() }
        File(folder, "trip.jpg").writeBytes(ByteArray(500) { 7 })
        File(folder, "notes.pdf").writeBytes(ByteArray(900) { 3 })
        return folder
    }

    private fun vault(): CloudVaultActivity {
        val vault = Robolectric.buildActivity(CloudVaultActivity::class.java).setup().get()
        // The loading wait ends on text ending in "files", such as "2 files"; a count shown as "1
        // file" does not end it early.
        waitFor { vault.getBinding().statusText.text.endsWith("files") }
        return vault
    }

    @Test
    fun theVaultListsOpensAndRemovesTheUsersFiles() {
        val folder = vaultOfAnn()
        val vault = vault()
        assertEquals("2 files", vault.getBinding().statusText.text.toString())
        val grid = vault.getBinding().recyclerView
        // The grid creates and binds its rows only once it has been measured and laid out, so
        // `findViewHolderForAdapterPosition` can return them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        // The second child of a row holds the file name.
        val name = ((first as ViewGroup).getChildAt(1) as TextView).text.toString()

        // A tap downloads the file and opens it.
        first.performClick()
        // `peek` leaves the intent queued, so the next line can take it with
        // `nextStartedActivity`.
        waitFor { shadowOf(vault).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(vault).nextStartedActivity.action)
        // The download lands in the app's `CloudVault` folder with the same bytes as the copy in
        // the bucket.
        assertArrayEquals(File(folder, name).readBytes(), File(vault.getExternalFilesDir("CloudVault"), name).readBytes())

        // A long press asks, then removes it from the cloud.
        first.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting triggers a new listing; the singular "1 file" shows that the count has dropped
        // from 2.
        waitFor { vault.getBinding().statusText.text == "1 file" }
        assertEquals("1 file", vault.getBinding().statusText.text.toString())
        assertFalse(File(folder, name).exists())
    }

    @Test
    fun aVaultOfMoreThanOnePageIsListedWhole() {
        val folder = vaultOfAnn()
        // Together with the two files from `vaultOfAnn`, this makes 1001, which is checked as the
        // whole count.
        repeat(999) { File(folder, "photo$it.jpg").writeBytes(byteArrayOf(1)) }
        assertEquals("1001 files", vault().getBinding().statusText.text.toString())
    }

    @Test
    fun picksAreUploadedToTheVaultAfterConfirming() {
        val folder = vaultOfAnn()
        val dir = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        val song = File(dir, "tune.mp3").apply { writeBytes(ByteArray(2000) { 9 }) }
        // `cloudSelection` is the selection that the confirmation screen summarizes and uploads.
        AnimationState.cloudSelection.add(song)
        val confirm = Robolectric.buildActivity(CloudUploadConfirmationActivity::class.java).setup().get()
        // With one file the summary reads "1 files", since this count is always plural.
        assertTrue(confirm.findViewById<TextView>(R.id.summaryText).text.startsWith("1 files"))
        confirm.findViewById<View>(R.id.uploadButton).performClick()
        waitFor { confirm.isFinishing }
        // The failure message combines the toast and the progress text, so a stuck upload shows
        // its state when the check fails.
        assertTrue(toastText() + " / " + confirm.findViewById<TextView>(R.id.progressText).text, confirm.isFinishing)
        // The picked file must arrive byte for byte in the user's vault folder, and the vault
        // screen opens next.
        assertArrayEquals(song.readBytes(), File(folder, "tune.mp3").readBytes())
        assertEquals(CloudVaultActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component?.className)
    }

    @Test
    fun buyingStorageStaysUnpaidWithoutPlay() {
        // No billing service answers in the test, so no plans are offered.
        val store = Robolectric.buildActivity(PurchaseStorageActivity::class.java).setup().get()
        store.findViewById<View>(R.id.buyButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The plans are not available right now", ShadowToast.getTextOfLatestToast())
        // The purchase must not mark the user premium.
        assertFalse(app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_premium", false))
    }

    @Test
    fun withoutStorageAccessTheZipScreenAsksAndUploadsOnceGranted() {
        val ops = app.getSystemService(AppOpsManager::class.java)
        // `MODE_ERRORED` withdraws all-files access, so the screen shows its permission layout
        // instead of uploading.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        pick("e.txt" to "v".toByteArray())
        val zip = Robolectric.buildActivity(ZipActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, zip.binding.permissionLayout.visibility)

        zip.binding.allowButton.performClick()
        // The allow button opens the system settings page for all-files access and waits for a
        // result.
        val request = shadowOf(zip).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        // Access is granted before the result comes back, because the screen checks access again
        // when the result arrives.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(zip).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitFor { zip.binding.uploadedLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, zip.binding.uploadedLayout.visibility)
        // A completed upload shows "100 %".
        assertEquals("100 %", zip.binding.percentText.text.toString())
        assertTrue(File(bucket.root, "public/" + zip.binding.keyText.text).isFile)
    }

    @Test
    fun accessGrantedInTheSystemSettingsStartsTheUploadWhenTheZipScreenIsBack() {
        val ops = app.getSystemService(AppOpsManager::class.java)
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        pick("h.txt" to "s".toByteArray())
        val controller = Robolectric.buildActivity(ZipActivity::class.java).setup()
        // Access is granted while the screen is in the background; the pause and resume that
        // follow stand for returning from the settings page.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // The upload starts from the access check on resume, with no activity result involved.
        val zip = controller.pause().resume().get()
        waitFor { zip.binding.uploadedLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, zip.binding.uploadedLayout.visibility)
    }

    @Test
    fun afterTheUploadTheSendStepAndScanLeadHome() {
        pick("f.txt" to "u".toByteArray())
        val zip = upload()
        // The copy button advances to the send step and changes the title.
        zip.binding.copyButton.performClick()
        assertEquals(View.VISIBLE, zip.binding.sendLayout.visibility)
        assertEquals(app.getString(R.string.file_send_text_zip), zip.binding.titleText.text.toString())

        // The interstitial cannot load, so the screen goes on (at the latest when the load times out).
        zip.binding.scanButton.performClick()
        // Nine seconds covers the ad load's timeout, after which the screen opens Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        val home = shadowOf(zip).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // The `from` extra tells Home that the transfer succeeded.
        assertEquals("success", home.getStringExtra("from"))
        assertTrue(zip.isFinishing)
    }

    @Test
    fun backOnTheZipScreenAsksBeforeLeaving() {
        pick("g.txt" to "t".toByteArray())
        val zip = upload()
        zip.onBackPressed()
        // `onBackPressed` shows `exitDialog` rather than leaving straight away.
        val dialog = zip.exitDialog!!
        assertTrue(dialog.isShowing)
        // `txtExit` only closes the dialog; the screen stays open.
        dialog.findViewById<View>(R.id.txtExit).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(zip.isFinishing)

        zip.onBackPressed()
        // `txtCancel` leads Home after the same wait, with `remote_transfer` set.
        zip.exitDialog!!.findViewById<View>(R.id.txtCancel).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        val home = shadowOf(zip).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertTrue(home.getBooleanExtra("remote_transfer", false))
        assertTrue(zip.isFinishing)
    }

    @Test
    fun theVaultOpensTheCloudPickAndTheProfile() {
        vaultOfAnn()
        val vault = vault()
        // Its buttons ignore taps within 2 s of the device's boot, as of a previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        vault.getBinding().uploadButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(vault).nextStartedActivity
        assertEquals(DataSelectionActivity::class.java.name, pick.component?.className)
        // `cloud_storage_transfer` makes the selection screen work for the vault.
        assertTrue(pick.getBooleanExtra("cloud_storage_transfer", false))

        // The next tap needs another 3 s, because the previous tap reset the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        vault.getBinding().nameText.performClick()
        val profile = shadowOf(vault).nextStartedActivity
        assertEquals(CreateProfileActivity::class.java.name, profile.component?.className)
        // `showLogout` makes the profile screen offer signing out.
        assertTrue(profile.getBooleanExtra("showLogout", false))
    }

    @Test
    fun theVaultFilterNarrowsAndSortsTheUsersFiles() {
        val folder = vaultOfAnn()
        // The note is older, so the grid shows the newest (the photo) first until it is sorted by name.
        File(folder, "notes.pdf").setLastModified(1_600_000_000_000)
        File(folder, "trip.jpg").setLastModified(1_700_000_000_000)
        val vault = vault()
        // Lays the grid out again before each read, so rows changed by filtering are bound before
        // their names are collected.
        fun shown(): List<String> {
            val grid = vault.getBinding().recyclerView
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
            return (0 until grid.adapter!!.itemCount).map {
                ((grid.findViewHolderForAdapterPosition(it)!!.itemView as ViewGroup).getChildAt(1) as TextView).text.toString()
            }
        }
        assertEquals(listOf("trip.jpg", "notes.pdf"), shown())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        vault.getBinding().filterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The filter dialog is held in `contactPremDialog`.
        val dialog = vault.contactPremDialog
        assertTrue(dialog.isShowing)
        // Photos only.
        dialog.findViewById<View>(R.id.photoFilterLayout).performClick()
        assertEquals("1 file", vault.getBinding().statusText.text.toString())
        assertEquals(listOf("trip.jpg"), shown())
        // Photos off again, sorted by name.
        dialog.findViewById<View>(R.id.photoFilterLayout).performClick()
        // Sorting by name puts "notes.pdf" before "trip.jpg".
        dialog.findViewById<CheckBox>(R.id.sortByNameCheckBox).performClick()
        dialog.findViewById<View>(R.id.okButton).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("2 files", vault.getBinding().statusText.text.toString())
        assertEquals(listOf("notes.pdf", "trip.jpg"), shown())
    }
}

/*
 * Checks, under Robolectric, the cloud path of the transfer. ZipActivity zips the files in
 * AnimationState.selectedFiles and uploads the archive into the folder that the amplify.s3.dir
 * property names. On the receiving side, UnzipTask and ContactsLoader unpack it. Before each test,
 * device() builds a fresh bucket, external storage with all-files access, a fixed ANDROID_ID, a
 * sign-in, an empty selection and no dialog. After each test, clear() drops the shared property
 * and selection again. upload() drives ZipActivity until its uploaded layout shows and returns the
 * key it displays.
 */
package com.example.smartswitchaws

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.backup.AnimationState
import app.backup.UnzipTask
import app.backup.contactsBackupFile
import app.listeners.ContactsLoader
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import com.example.smartswitchaws.view.activities.ZipActivity
import com.google.gson.Gson
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** The rules the cloud transfer rests on: the archive, the key, the contacts backup, an empty pick. */
@RunWith(RobolectricTestRunner::class)
class ZipRulesTest {

    /**
     * Each test gets its own bucket, copy and output folders, and they are deleted after it, so no
     * archive carries over from one test to the next.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in device() before each test. Uploaded archives appear under its public/ subfolder, each
     * named by its key.
     */
    private lateinit var bucket: File

    @Before
    fun device() {
        bucket = tmp.newFolder("bucket")
        // Points uploads at the bucket folder, which the assertions on bucket/public depend on. It
        // is set before any activity is built.
        System.setProperty("amplify.s3.dir", bucket.path)
        ShadowEnvironment.addExternalDir("sdcard")
        // Grants all-files access so ZipActivity can start its upload. receiverWithoutDownload()
        // switches this to MODE_ERRORED to hold the receiver back.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // The transfers by key run under the user's Google sign-in (the test's own call).
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("id-token-of-ann", null))
        // selectedFiles and dialog are static, so files picked or a dialog shown in an earlier
        // test would otherwise leak into this one.
        AnimationState.selectedFiles.clear()
        ComparatorUtils.dialog = null
    }

    @After
    fun clear() {
        System.clearProperty("amplify.s3.dir")
        AnimationState.selectedFiles.clear()
    }

    /**
     * Polls done for up to 10 seconds, idling the main looper between checks so that work posted
     * by background threads runs. On timeout it returns quietly and leaves the caller's assertion
     * to fail. The last idle runs anything posted after the final check.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setup() runs the activity's lifecycle, which zips and uploads the current selection. The
     * visible uploadedLayout marks the end, and keyText then holds the key that names the object.
     */
    private fun upload(): String {
        val zip = Robolectric.buildActivity(ZipActivity::class.java).setup().get()
        waitFor { zip.binding.uploadedLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, zip.binding.uploadedLayout.visibility)
        return zip.binding.keyText.text.toString()
    }

    /**
     * Writes bytes to Documents/name on external storage and adds the file to the selection.
     * Selection order is the entry order asserted later.
     */
    private fun picked(name: String, bytes: ByteArray): File {
        val dir = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        return File(dir, name).apply { writeBytes(bytes) }.also { AnimationState.selectedFiles.add(it) }
    }

    /** A ReceiveDataActivity that waits for storage access, so it starts no download of its own. */
    private fun receiverWithoutDownload(): ReceiveDataActivity {
        // Denying access also holds back any later upload in the same test, so the first test
        // calls this only after upload() has returned.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        return Robolectric.buildActivity(ReceiveDataActivity::class.java,
            Intent(app, ReceiveDataActivity::class.java).putExtra("key", "k")).setup().get()
    }

    @Test
    fun theArchiveHoldsEachFileUnderItsPathAndUnzipsBackWhole() {
        val a = picked("a.txt", "alpha".toByteArray())
        // 5000 bytes cycling through 0..12, so a shifted or lost chunk would change the bytes
        // compared below.
        val b = picked("b.bin", ByteArray(5000) { (it % 13).toByte() })
        val before = System.currentTimeMillis()
        val key = upload()

        // The key is the time the upload started, and names the object and nothing else.
        assertTrue(key.toLong() in (before - 60_000)..System.currentTimeMillis())
        // Exactly one object sits under public/, named by the key, so the upload writes nothing
        // else.
        assertEquals(listOf(key), File(bucket, "public").list()!!.toList())
        // The local zip is removed once uploaded.
        assertFalse(File(Environment.getExternalStorageDirectory(), "$key.zip").exists())

        val archive = File(bucket, "public/$key")
        // Entry names are the files' absolute paths in selection order. Unzipping into out
        // therefore recreates each full path beneath it.
        ZipFile(archive).use { zip ->
            assertEquals(listOf(a.path, b.path), zip.entries().toList().map { it.name })
        }
        // UnzipTask deletes its input, as the last assertion shows, so it gets a copy and the
        // bucket object is left alone.
        val copy = tmp.newFile("copy.zip").apply { writeBytes(archive.readBytes()) }
        val out = tmp.newFolder("out")
        // doInBackground runs directly on the test thread, so the unzip has finished before the
        // assertions without any looper work.
        UnzipTask().apply { zipFile = copy; destinationDir = out; activity = receiverWithoutDownload() }.doInBackground()
        assertArrayEquals("alpha".toByteArray(), File(out, a.path).readBytes())
        assertArrayEquals(b.readBytes(), File(out, b.path).readBytes())
        assertFalse(copy.exists())
    }

    @Test
    fun anEntryThatLeavesTheFolderIsNotWritten() {
        // ../escaped.txt would resolve to the parent of out. The task must skip that entry and
        // still write the following kept.txt.
        val zip = tmp.newFile("evil.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("../escaped.txt")); it.write(1); it.closeEntry()
            it.putNextEntry(ZipEntry("kept.txt")); it.write(2); it.closeEntry()
        }
        val out = tmp.newFolder("in")
        UnzipTask().apply { zipFile = zip; destinationDir = out; activity = receiverWithoutDownload() }.doInBackground()
        assertFalse(File(out.parentFile, "escaped.txt").exists())
        assertArrayEquals(byteArrayOf(2), File(out, "kept.txt").readBytes())
    }

    @Test
    fun theContactsBackupIsReadFromTheArchiveAndRemoved() {
        val receiver = receiverWithoutDownload()
        // The app's folder in public Downloads, where an unzipped contacts backup would land and
        // must not remain.
        val received = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name))
        val zip = tmp.newFile("contacts.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            // The entry is named by contactsBackupFile.path and holds a Gson JSON list of
            // "name\nnumber" strings, the same form contactList holds.
            it.putNextEntry(ZipEntry(contactsBackupFile.path)); it.write(Gson().toJson(listOf("Cy\n+300")).toByteArray()); it.closeEntry()
        }
        AnimationState.contactList.clear()
        ContactsLoader(receiver, zip.path).load()
        // Runs what load() posted to the main looper before contactList and the status text are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Cy\n+300"), AnimationState.contactList.toList())
        assertEquals(app.getString(R.string.contacts_restored), receiver.binding.statusText.text.toString())
        assertFalse(File(received, contactsBackupFile.path).exists())
        // A non-empty received-history book shows the restore was recorded in Paper.
        assertTrue(Paper.book("data_history_received_remote").allKeys.isNotEmpty())
    }

    @Test
    fun anArchiveWithoutContactsLeavesTheContactsAlone() {
        val receiver = receiverWithoutDownload()
        val zip = tmp.newFile("plain.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("/storage/x.txt")); it.write(5); it.closeEntry()
        }
        AnimationState.contactList.clear()
        // The one seeded contact must come out unchanged, because the archive has no contacts
        // entry.
        AnimationState.contactList.add("Dee\n+400")
        ContactsLoader(receiver, zip.path).load()
        assertEquals(listOf("Dee\n+400"), AnimationState.contactList.toList())
    }

    @Test
    fun anEmptySelectionUploadsAnArchiveThatBringsNothing() {
        // With nothing picked, the upload still produces an archive object under the key.
        val key = upload()
        val archive = File(bucket, "public/$key")
        assertTrue(archive.isFile)
        // This receiver keeps the storage access granted in device(), so it fetches the key. It
        // must reach the dialog rather than finish.
        val receive = Robolectric.buildActivity(ReceiveDataActivity::class.java,
            Intent(app, ReceiveDataActivity::class.java).putExtra("key", key)).setup().get()
        waitFor { ComparatorUtils.dialog?.isShowing == true }
        assertTrue(ComparatorUtils.dialog!!.isShowing)
        assertFalse(receive.isFinishing)
    }
}

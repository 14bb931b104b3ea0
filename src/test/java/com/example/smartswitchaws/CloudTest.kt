package com.example.smartswitchaws

import android.app.AppOpsManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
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

/** The cloud transfer: a zip uploaded under a key by one screen and received by key on another. */
@RunWith(RobolectricTestRunner::class)
class CloudTest {

    @get:Rule
    val bucket = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        System.setProperty("amplify.s3.dir", bucket.root.path)
        ShadowEnvironment.addExternalDir("sdcard")
        // All-files access granted, as Android records it for Environment.isExternalStorageManager.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        AnimationState.selectedFiles.clear()
    }

    @After
    fun clear() {
        System.clearProperty("amplify.s3.dir")
        AnimationState.selectedFiles.clear()
    }

    /** Idles the main looper until [done] holds, for up to 10 s of background work. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Files on the external storage, as the data selection leaves them picked. */
    private fun pick(vararg files: Pair<String, ByteArray>): List<File> {
        val dir = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        return files.map { (name, bytes) -> File(dir, name).apply { writeBytes(bytes) } }
            .onEach { AnimationState.selectedFiles.add(it) }
    }

    private fun upload(): ZipActivity {
        val zip = Robolectric.buildActivity(ZipActivity::class.java).setup().get()
        waitFor { zip.binding.uploadedLayout.visibility == View.VISIBLE }
        return zip
    }

    @Test
    fun anUploadByKeyComesBackWholeOnAnotherScreen() {
        val photo = ByteArray(70_000) { (it * 31 % 251).toByte() }
        val note = "a note to carry".toByteArray()
        val sent = pick("photo.jpg" to photo, "note.txt" to note)

        val zip = upload()
        val key = zip.binding.keyText.text.toString()
        assertEquals(View.VISIBLE, zip.binding.uploadedLayout.visibility)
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
        val back = sent.map { File(received, it.path) }
        waitFor { ComparatorUtils.dialog?.isShowing == true }
        assertArrayEquals(photo, back[0].readBytes())
        assertArrayEquals(note, back[1].readBytes())
        assertEquals(key, receive.binding.txtKey.text.toString())
    }
}

/*
 * Robolectric tests for the data selection screen and the per-category send grid, run against a
 * fake device built by DeviceContent. DeviceContent writes real files to the shadow external
 * storage and keeps their rows in one shared map. Its Store provider serves that map under the
 * media and contacts authorities, so the app's queries see exactly what a test added. Each test's
 * @Before sets up storage and then empties and registers the providers; the test adds content,
 * then builds an activity. Because loading runs in the background, tests poll the main looper
 * until counts settle, then check the count text, the next started activity, shared preferences
 * and the static lists in AnimationState.
 */
package com.example.smartswitchaws

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.Manifest
import android.content.Context
import app.backup.AnimationState
import app.models.TransferFile
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.ZipActivity
import com.example.smartswitchaws.cloudstorage.CloudUploadConfirmationActivity
import com.example.smartswitchaws.view.activities.SendDataActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import app.media.ContactSelectionState
import app.media.ContactsFragment
import app.media.ImagePickerFragment
import app.media.SelectionAdapterState
import app.media.StoragePermissionFragment
import app.media.VideoPickerFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowDialog
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the device holds, for the selection and clone tests: real files on the shadow external
 * storage, listed by a media store and a contacts provider registered under Android's own
 * authorities, and apps in the shadow package list.
 */
object DeviceContent {

    /** Rows by table: "images", "video", "audio", "file" (MediaStore) and "phones" (contacts). */
    val rows = HashMap<String, MutableList<Map<String, Any?>>>()

    /** Registers the providers and empties them. */
    fun install() {
        // Emptying the map here means add calls must come after install, or their rows are lost.
        rows.clear()
        // Both registrations create separate Store instances, but they read and write the same
        // rows map held by the object.
        Robolectric.setupContentProvider(Store::class.java, "media")
        Robolectric.setupContentProvider(Store::class.java, ContactsContract.AUTHORITY)
    }

    /** A file of [bytes] bytes under the external storage's [folder], listed in MediaStore's [table]. */
    fun addMedia(table: String, folder: String, name: String, bytes: Int, mime: String): File {
        // The folder sits under the external directory that @Before adds; mkdirs does nothing when
        // the folder already exists.
        val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
        // Each byte is its index cut to a byte; only the length matters, so the file is exactly
        // bytes long.
        val file = File(dir, name).apply { writeBytes(ByteArray(bytes) { it.toByte() }) }
        // The id counts rows in every table, contacts included, so ids stay unique across tables;
        // for example, two images and then one audio file gives the audio id 3. date_modified and
        // date_added reuse the id, so a later-added file is always newer.
        val id = (rows.values.sumOf { it.size } + 1).toLong()
        // bucket_id comes from the folder's hashCode, so files added to the same folder share one
        // bucket.
        rows.getOrPut(table) { ArrayList() }.add(mapOf(
            "_id" to id, "_data" to file.path, "_display_name" to name, "title" to name.substringBeforeLast('.'),
            "_size" to bytes.toLong(), "mime_type" to mime, "bucket_id" to folder.hashCode().toLong(),
            "bucket_display_name" to folder, "date_modified" to id, "date_added" to id, "duration" to 1000L,
            "is_music" to 1, "album_id" to 1L, "artist" to "Artist", "album" to "Album", "media_type" to 0
        ))
        return file
    }

    /** A contact with a phone number. */
    fun addContact(name: String, number: String) {
        // Contact ids count only the phones table, so contacts are numbered 1, 2, ... whatever
        // media has been added.
        val id = (rows["phones"]?.size ?: 0) + 1L
        rows.getOrPut("phones") { ArrayList() }.add(mapOf(
            "_id" to id, "contact_id" to id, "display_name" to name, "data1" to number, "number" to number,
            "photo_uri" to null, "photo_thumb_uri" to null, "lookup" to "k$id", "data2" to 2, "raw_contact_id" to id
        ))
    }

    /** An installed (not system) app whose APK is a real file of [bytes] bytes. */
    fun addApp(packageName: String, label: String, bytes: Int) {
        // The APK lives in the app's cache directory and is zero-filled, so its length equals
        // bytes.
        val apk = File(RuntimeEnvironment.getApplication().cacheDir, "$packageName.apk")
        apk.writeBytes(ByteArray(bytes))
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                sourceDir = apk.path
                publicSourceDir = apk.path
                nonLocalizedLabel = label
                name = label
            }
        }
        // The package becomes visible through the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** Serves [rows]: the table is the media store's path segment or the contacts' phones. */
    class Store : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val table = if (uri.authority == ContactsContract.AUTHORITY) "phones" else uri.pathSegments.getOrNull(1) ?: ""
            // A table nobody has added to reads as an empty list, not an error.
            var found: List<Map<String, Any?>> = rows[table].orEmpty()
            // The selections the app makes: "column = x", "column IN (x, ...)" and "column LIKE x",
            // x a ? argument or a quoted literal, joined by AND (OR between terms of one column).
            if (selection != null) {
                // Each ? placeholder takes the next argument in the order the terms are matched,
                // so the placeholders must follow the order of args.
                var next = 0
                val terms = HashMap<String, MutableList<(Any?) -> Boolean>>()
                // The first alternative needs whitespace before the operator and allows a
                // parenthesised list, with its contents captured in group 4. The second covers
                // "column=?" written without spaces. For "bucket_id = ? AND mime_type LIKE
                // 'image/%'" with args ["42"], the terms are bucket_id with 42 and mime_type LIKE
                // image/%. A clause using any other operator matches neither alternative and
                // filters nothing.
                Regex("""(\w+)\s+(=|IN|LIKE)\s*(\?|'[^']*'|\(([^)]*)\))|(\w+)\s*=\s*(\?|'[^']*')""", RegexOption.IGNORE_CASE).findAll(selection).forEach { m ->
                    val column = m.groupValues[1].ifEmpty { m.groupValues[5] }
                    // Matches of the second alternative leave group 2 empty, so they count as "=".
                    val op = m.groupValues[2].uppercase().ifEmpty { "=" }
                    // Group 4 holds an IN list, group 3 a single value of the first form, and
                    // group 6 the value of the second form. Splitting on commas gives a
                    // one-element list for a single value.
                    val values = (m.groupValues[4].ifEmpty { m.groupValues[3].ifEmpty { m.groupValues[6] } }).split(",").map { token ->
                        token.trim().let { if (it == "?") args!![next++] else it.trim('\'') }
                    }
                    // For "=" and IN, the row value's string form must equal one of the values. A
                    // null row value never matches, because every value is a string.
                    val test: (Any?) -> Boolean = if (op == "LIKE") {
                        // The escaped value sits in \Q...\E, and each % closes the quote, adds .*,
                        // and reopens it. So "%.pdf" matches "a.PDF" across the whole string,
                        // ignoring case. The trailing semicolon keeps the next lambda from being
                        // read as a trailing argument to Regex.
                        val r = Regex(Regex.escape(values[0]).replace("%", "\\E.*\\Q"), RegexOption.IGNORE_CASE);
                        { v -> v != null && r.matches(v.toString()) }
                    } else {
                        { v -> v?.toString() in values }
                    }
                    terms.getOrPut(column) { ArrayList() }.add(test)
                }
                // A row whose map lacks a filtered column reads null there and fails that column,
                // so filtering on such a column empties the result.
                found = found.filter { row -> terms.all { (column, tests) -> tests.any { it(row[column]) } } }
            }
            // With no projection, the columns are the first row's keys. An empty result falls back
            // to a lone _id column so the MatrixCursor still has one.
            val columns = projection ?: found.firstOrNull()?.keys?.toTypedArray() ?: arrayOf("_id")
            val cursor = MatrixCursor(columns)
            // Columns that a row lacks are filled with null.
            for (row in found) cursor.addRow(columns.map { row[it] })
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        /** Adds [values] as a row of the table that the path ends in, numbered from 1. */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The table is named by the URI's last segment, and a URI with no path throws here.
            val table = rows.getOrPut(uri.lastPathSegment!!) { ArrayList() }
            // The id is the size before adding plus one, so ids count from 1 within this table. An
            // _id in values is replaced because the pair is added last. The returned URI ends in
            // the new size, which equals that id.
            table.add(values!!.keySet().associateWith { values.get(it) } + ("_id" to table.size + 1L))
            return ContentUris.withAppendedId(uri, table.size.toLong())
        }
        /**
         * Delete and update leave rows unchanged and report 0 rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}

/** The data selection screen: its six pages list what the device holds; picking and sending. */
@RunWith(RobolectricTestRunner::class)
class DataSelectionTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // The external directory must exist before any test calls addMedia, since files are placed
        // under it.
        ShadowEnvironment.addExternalDir("sdcard")
        // Settings.Secure gets a fixed ANDROID_ID, so each run reads the same value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        DeviceContent.install()
    }

    /**
     * Runs what is already due on the paused main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done], for at most 10 s of the pages' background work. */
    private fun waitFor(what: String = "timed out", done: () -> Boolean) {
        // The deadline uses wall-clock time because the pages' background threads run in real
        // time. The looper's clock is only advanced by idleFor.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // The pages' own short delays pass as the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            // Sleeping between rounds gives background loaders time to post their results.
            Thread.sleep(50)
        }
        // One last idle lets a late result land before the check, which fails with what as its
        // message.
        idle()
        assertTrue(what, done())
    }

    private fun allowStorage(granted: Boolean) {
        // The op is set before the activity is built, so pages read the mode from their first
        // start; denied uses MODE_ERRORED.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** The screen as Home's send tile opens it, on [category], with storage access [granted]. */
    private fun screen(category: Int = 0, remote: Boolean = false, granted: Boolean = true): DataSelectionActivity {
        allowStorage(granted)
        // category selects the pager page, from 0 to 5, and remote_transfer switches the send path
        // tested further down.
        val intent = Intent(app, DataSelectionActivity::class.java).putExtra("category", category).putExtra("remote_transfer", remote)
        // setup() takes the activity through create, start, resume and visible before the first
        // idle.
        val activity = Robolectric.buildActivity(DataSelectionActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private inline fun <reified T : Fragment> page(activity: DataSelectionActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** Lays out and clicks the [position]th row of [list]. */
    private fun RecyclerView.clickRow(position: Int) {
        // A RecyclerView binds no holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null and the !! throws. Only rows that fit in
        // 1080 by 1920 can be clicked.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun theImagesPageListsTheAlbumsAndTheOpenAlbumsPictures() {
        DeviceContent.addMedia("images", "DCIM", "a.jpg", 100, "image/jpeg")
        DeviceContent.addMedia("images", "DCIM", "b.jpg", 100, "image/jpeg")
        DeviceContent.addMedia("images", "Pictures", "c.png", 100, "image/png")
        val activity = screen(0)
        val root = page<ImagePickerFragment>(activity).requireView()
        val buckets = root.findViewById<RecyclerView>(R.id.bucketRecycler)
        // Counts are polled because albums load in the background; two folders give two albums.
        waitFor("albums") { buckets.count() == 2 }
        // Row 0 must be the DCIM album, because only it holds the two pictures awaited next.
        buckets.clickRow(0)
        val images = root.findViewById<RecyclerView>(R.id.imageRecycler)
        waitFor("pictures") { images.count() == 2 }
        images.clickRow(1)
        waitFor("count") { activity.binding.countText.text.toString() == "1" }
    }

    /** The shown lists under [root] that hold rows. */
    private fun shownLists(root: View): List<RecyclerView> {
        // Hidden subtrees are skipped, and so are lists with no rows. This lets the music page's
        // folder list and track list be told apart without their ids.
        val found = ArrayList<RecyclerView>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is RecyclerView && v.count() > 0) found.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    /** Shows [page] of the pager as its tab does. */
    private fun show(activity: DataSelectionActivity, page: Int) {
        // Index 0 to 5 picks the tab whose click shows the same pager page.
        listOf(activity.binding.firstTabLayout, activity.binding.secondTabLayout, activity.binding.thirdTabLayout,
            activity.binding.fourthTabLayout, activity.binding.fifthTabLayout, activity.binding.sixthTabLayout)[page].performClick()
        idle()
    }

    private fun count(activity: DataSelectionActivity) = activity.binding.countText.text.toString()

    @Test
    fun theMusicPageListsTheFoldersAndTheOpenFoldersTracks() {
        DeviceContent.addMedia("audio", "Music", "a.mp3", 100, "audio/mpeg")
        DeviceContent.addMedia("audio", "Music", "b.mp3", 100, "audio/mpeg")
        DeviceContent.addMedia("audio", "Podcasts", "c.mp3", 100, "audio/mpeg")
        DeviceContent.addMedia("audio", "Ringtones", "d.mp3", 100, "audio/mpeg")
        val activity = screen(1)
        val root = page<StoragePermissionFragment>(activity).requireView()
        // Three folders, one of them holding two tracks; the same single shown list is searched
        // again after the click.
        waitFor("folders") { shownLists(root).singleOrNull()?.count() == 3 }
        shownLists(root).single().clickRow(0)
        waitFor("tracks") { shownLists(root).singleOrNull()?.count() == 2 }
        shownLists(root).single().clickRow(0)
        waitFor("count") { count(activity) == "1" }
    }

    @Test
    fun theDocumentsPageListsThePdfsAndShowsEmptyKinds() {
        DeviceContent.addMedia("file", "Documents", "a.pdf", 100, "application/pdf")
        DeviceContent.addMedia("file", "Documents", "b.pdf", 100, "application/pdf")
        val activity = screen(3)
        val page = page<SelectionAdapterState>(activity)
        // The pdf option opens a list of the device's pdfs in place of the kinds menu.
        page.binding.pdfOption.performClick()
        waitFor("pdfs") { page.binding.recyclerView.count() == 2 }
        page.binding.recyclerView.clickRow(1)
        waitFor("count") { count(activity) == "1" }
        // Back is expected to close the list and show the kinds menu again, not to leave the
        // screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(View.VISIBLE, page.binding.scrollView.visibility)
        // No presentations were added, so this kind shows the empty layout.
        page.binding.presentationOption.performClick()
        waitFor("empty") { page.binding.emptyLayout.visibility == View.VISIBLE }
    }

    @Test
    fun theAudioListPageListsTheDevicesAudio() {
        DeviceContent.addMedia("audio", "Music", "a.mp3", 100, "audio/mpeg")
        DeviceContent.addMedia("audio", "Music", "b.mp3", 100, "audio/mpeg")
        val activity = screen(4)
        val page = page<ContactSelectionState>(activity)
        waitFor("audio") { page.binding.recyclerView.count() == 2 }
        page.binding.recyclerView.clickRow(0)
        waitFor("count") { count(activity) == "1" }
    }

    @Test
    fun theContactsPageListsTheContactsAndPicksOne() {
        // Contacts permissions are granted before the screen is built, so the page loads at once
        // without its prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        DeviceContent.addContact("Ann", "+15550001")
        DeviceContent.addContact("Bob", "+15550002")
        val activity = screen(5)
        val page = page<ContactsFragment>(activity)
        waitFor("contacts") { page.binding.recyclerView.count() == 2 }
        // Loaded: the spinner gives way to the list.
        assertEquals(View.GONE, page.binding.progressBar.visibility)
        assertTrue(page.binding.listContainer.isShown)
        // The title shows the number of contacts in brackets, here 2.
        assertEquals(app.getString(R.string.contacts) + " (2)", page.binding.contactsTitle.text.toString())
        page.binding.recyclerView.clickRow(0)
        waitFor("count") { count(activity) == "1" }
    }

    @Test
    fun theContactsSelectAllIsGatedForAnUnpaidUser() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        DeviceContent.addContact("Ann", "+15550001")
        val activity = screen(5)
        val page = page<ContactsFragment>(activity)
        waitFor("contacts") { page.binding.recyclerView.count() == 1 }
        // With no premium flag set, select-all opens a dialog offering an ad instead of ticking
        // everything.
        page.binding.selectAllButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<View>(R.id.watchAdBtn))
        dialog.findViewById<View>(R.id.crossButton).performClick()
        idle()
        // Closing the dialog with the cross leaves nothing selected and the premium preference
        // still false.
        assertEquals("0", count(activity))
        assertFalse(app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is_premium", false))
    }

    @Test
    fun theImagesPageShowsItsEmptyStateAndWithoutAccessItsPrompt() {
        // Two separate activities are built; the second sets the storage op to errored before it
        // is created.
        val empty = page<ImagePickerFragment>(screen(0))
        waitFor("empty") { empty.noItemFound.visibility == View.VISIBLE }
        val closed = page<ImagePickerFragment>(screen(0, granted = false))
        // Without access, the prompt layout is shown and the main layout stays hidden.
        assertEquals(View.VISIBLE, closed.layouytBeforePer.visibility)
        assertEquals(View.GONE, closed.mainLayout.visibility)
    }

    /** The images page with one album of two pictures opened; returns its picture list. */
    private fun openAlbum(activity: DataSelectionActivity): RecyclerView {
        val root = page<ImagePickerFragment>(activity).requireView()
        val buckets = root.findViewById<RecyclerView>(R.id.bucketRecycler)
        // Expects the single DCIM album that twoPictures makes.
        waitFor("albums") { buckets.count() == 1 }
        buckets.clickRow(0)
        val images = root.findViewById<RecyclerView>(R.id.imageRecycler)
        waitFor("pictures") { images.count() == 2 }
        return images
    }

    private fun twoPictures() {
        DeviceContent.addMedia("images", "DCIM", "a.jpg", 100, "image/jpeg")
        DeviceContent.addMedia("images", "DCIM", "b.jpg", 100, "image/jpeg")
    }

    @Test
    fun tickingUntickingAndSelectAllFollowTheSelection() {
        twoPictures()
        val activity = screen(0)
        val images = openAlbum(activity)
        // Tapping the same row twice ticks it and then unticks it.
        images.clickRow(0)
        waitFor("ticked") { count(activity) == "1" }
        images.clickRow(0)
        waitFor("unticked") { count(activity) == "0" }
        val picker = page<ImagePickerFragment>(activity)
        // ivSelected works as a select-all toggle: a first tap selects both pictures and marks the
        // view selected, and a second tap clears them.
        picker.ivSelected.performClick()
        waitFor("all") { count(activity) == "2" }
        assertTrue(picker.ivSelected.isSelected)
        picker.ivSelected.performClick()
        waitFor("none") { count(activity) == "0" }
    }

    @Test
    fun switchingTabsKeepsTheSelection() {
        twoPictures()
        DeviceContent.addMedia("file", "Documents", "c.pdf", 100, "application/pdf")
        val activity = screen(0)
        openAlbum(activity).clickRow(0)
        waitFor("picture") { count(activity) == "1" }
        // Page 3 is the documents page, reached by its tab.
        show(activity, 3)
        assertEquals(3, activity.binding.viewPager.currentItem)
        val documents = page<SelectionAdapterState>(activity)
        documents.binding.pdfOption.performClick()
        waitFor("pdfs") { documents.binding.recyclerView.count() == 1 }
        documents.binding.recyclerView.clickRow(0)
        // The count adds selections from all pages, so the picture and the pdf give 2.
        waitFor("both") { count(activity) == "2" }
        show(activity, 0)
        assertEquals(0, activity.binding.viewPager.currentItem)
        // Back on page 0, the picture stays ticked in the page's own list.
        assertEquals(1, page<ImagePickerFragment>(activity).images.count { it.selected })
        assertEquals("2", count(activity))
    }

    /** Taps the share button (it ignores taps within 2 s of the device's boot) and names the next screen. */
    private fun share(activity: DataSelectionActivity): Intent? {
        // Moving the shadow clock by 3 s clears the 2-s guard the button keeps after boot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // Each call removes one recorded start, so this drains starts left by setup and the next
        // read sees only what the tap launches.
        while (shadowOf(app).nextStartedActivity != null) { }
        activity.findViewById<View>(R.id.btnShareText).performClick()
        var next: Intent? = null
        // An interstitial before the next screen may wait for its load to fail or time out.
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s of wall time, moving the looper clock 500 ms each round. It returns
        // null if nothing starts.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            next = shadowOf(app).nextStartedActivity
        }
        return next
    }

    @Test
    fun localSendSavesTheDataListAndOpensTheConnectionAsSender() {
        twoPictures()
        val activity = screen(0)
        openAlbum(activity).clickRow(1)
        waitFor("picture") { count(activity) == "1" }
        val next = share(activity)!!
        // A local send opens the connection screen with the user extra set to "sender".
        assertEquals(ActivitySelectConnection::class.java.name, next.component?.className)
        assertEquals("sender", next.getStringExtra("user"))
        // The picked files are saved as a Gson list of TransferFile under dataList, and each
        // entry's path must name a real file.
        val saved = app.getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE).getString("dataList", null)
        val files: List<TransferFile> = Gson().fromJson(saved, object : TypeToken<List<TransferFile>>() {}.type)
        assertEquals(1, files.size)
        assertTrue(File(files[0].path!!).isFile)
    }

    @Test
    fun remoteSendOpensTheZipScreenWithThePickedFiles() {
        twoPictures()
        val activity = screen(0, remote = true)
        openAlbum(activity).clickRow(0)
        waitFor("picture") { count(activity) == "1" }
        assertEquals(ZipActivity::class.java.name, share(activity)?.component?.className)
        // The remote path leaves the picked files in the static AnimationState.selectedFiles list.
        assertEquals(1, AnimationState.selectedFiles.size)
    }

    @Test
    fun sendingNothingSaysSoAndStays() {
        val local = screen(0)
        assertNull(share(local))
        // A local send with nothing picked shows a plain toast.
        assertEquals("Select item", ShadowToast.getTextOfLatestToast())
        val remote = screen(0, remote = true)
        assertNull(share(remote))
        // The remote toast uses a custom view, so its text is read from the one TextView among the
        // view's children.
        val toast = ShadowToast.getLatestToast().view as android.view.ViewGroup
        assertEquals("Select Files to Upload", (0 until toast.childCount).map { toast.getChildAt(it) }
            .filterIsInstance<android.widget.TextView>().single().text.toString())
    }

    /**
     * The per-category grid of the remote send, opened directly (no screen of the app starts it)
     * on the videos the device scan put in AnimationState.
     */
    @Test
    fun theCategoryGridSelectsAllVideosAndSendsThemToTheZipScreen() {
        // AnimationState lists are static and outlive a test, so they are cleared before this
        // test's videos are added.
        AnimationState.selectedFiles.clear()
        AnimationState.videoFiles.clear()
        // The grid lists these files directly; addMedia also writes them to disk.
        AnimationState.videoFiles.add(DeviceContent.addMedia("video", "Movies", "a.mp4", 2048, "video/mp4"))
        AnimationState.videoFiles.add(DeviceContent.addMedia("video", "Movies", "b.mp4", 1024, "video/mp4"))
        val activity = Robolectric.buildActivity(SendDataActivity::class.java,
            Intent(app, SendDataActivity::class.java).putExtra("type", "Videos")).setup().get()
        assertEquals(2, activity.binding.recyclerView.count())
        // The send button stays hidden until something is selected.
        assertEquals(View.INVISIBLE, activity.binding.sendButton.visibility)
        // The back button's listener is the select-all toggle.
        activity.binding.backButton.performClick()
        waitFor("all") { activity.binding.countText.text.toString() == "2" }
        // 2048 + 1024 = 3072 bytes, and 3072 / 1024 gives "3.00 Kb".
        assertEquals("3.00 Kb", activity.binding.sizeText.text.toString())
        assertEquals(View.VISIBLE, activity.binding.sendButton.visibility)
        // Drains recorded starts, so the next read is the one the send button causes.
        while (shadowOf(app).nextStartedActivity != null) { }
        activity.binding.sendButton.performClick()
        assertEquals(ZipActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // Sending starts the zip screen and finishes this grid.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCategoryGridSelectsAllDocuments() {
        val dir = java.nio.file.Files.createTempDirectory("docs").toFile()
        AnimationState.selectedFiles.clear()
        AnimationState.documentFiles.clear()
        // Both files hold real text so they exist on disk with a size.
        val docs = listOf("a.docx", "b.txt").map { File(dir, it).apply { writeText("text") } }
        AnimationState.documentFiles.addAll(docs)
        // The finally block clears the static lists and the temp folder, so later tests start
        // without these documents.
        try {
            val activity = Robolectric.buildActivity(SendDataActivity::class.java,
                Intent(app, SendDataActivity::class.java).putExtra("type", "Documents")).setup().get()
            activity.binding.backButton.performClick()
            idle()
            // Select-all copies the document list into selectedFiles in the same order.
            assertEquals(docs, AnimationState.selectedFiles)
            assertEquals("2", activity.binding.countText.text.toString())
        } finally {
            AnimationState.selectedFiles.clear()
            AnimationState.documentFiles.clear()
            dir.deleteRecursively()
        }
    }

    @Test
    fun theCategoryGridSaysToSelectFilesBeforeSending() {
        AnimationState.selectedFiles.clear()
        val activity = Robolectric.buildActivity(SendDataActivity::class.java,
            Intent(app, SendDataActivity::class.java).putExtra("type", "Videos")).setup().get()
        // With an empty selection, send shows a toast and the screen stays open.
        activity.binding.sendButton.performClick()
        assertEquals(app.getString(R.string.select_files_first), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theVideosPageListsTheAlbumsAndTheOpenAlbumsVideos() {
        DeviceContent.addMedia("video", "Movies", "a.mp4", 100, "video/mp4")
        DeviceContent.addMedia("video", "Movies", "b.mp4", 100, "video/mp4")
        DeviceContent.addMedia("video", "Camera", "c.mp4", 100, "video/mp4")
        DeviceContent.addMedia("video", "Clips", "d.mp4", 100, "video/mp4")
        val activity = screen(2)
        val list = page<VideoPickerFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // date_modified follows the add order, so Clips (id 4) is newest and Movies (ids 1 and 2)
        // comes last.
        waitFor("albums") { list.count() == 3 }
        // Albums come newest first: Clips, Camera, Movies.
        list.clickRow(2)
        waitFor("videos") { list.count() == 2 }
        list.clickRow(0)
        waitFor("count") { count(activity) == "1" }
    }

    @Test
    fun theContactsPageAsksForContactsAccessAndListsThemOnceGranted() {
        DeviceContent.addContact("Ann", "+15550001")
        val activity = screen(5)
        val page = page<ContactsFragment>(activity)
        // No contacts permission was granted, so the page shows its prompt.
        assertEquals(View.VISIBLE, page.binding.permissionLayout.visibility)
        page.binding.grantButton.performClick()
        idle()
        // The shadow only records the request; the test grants what was asked and delivers the
        // result to the activity itself.
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        waitFor("contacts") { page.binding.recyclerView.count() == 1 }
        // After the grant, the prompt is hidden and the list loads.
        assertEquals(View.GONE, page.binding.permissionLayout.visibility)
    }

    @Test
    fun aSendForTheCloudVaultAsksToConfirmTheUploadOfThePickedFiles() {
        twoPictures()
        // screen() is not used here, so storage access is set directly before the activity is
        // built.
        allowStorage(true)
        // With the cloud extra and no category, the screen opens on its first page, the images.
        val intent = Intent(app, DataSelectionActivity::class.java).putExtra("cloud_storage_transfer", true)
        val activity = Robolectric.buildActivity(DataSelectionActivity::class.java, intent).setup().get()
        openAlbum(activity).clickRow(0)
        waitFor("picture") { count(activity) == "1" }
        assertEquals(CloudUploadConfirmationActivity::class.java.name, share(activity)?.component?.className)
        // The cloud path keeps the picked files in AnimationState.cloudSelection and asks for
        // confirmation before uploading.
        assertEquals(1, AnimationState.cloudSelection.size)
    }
}

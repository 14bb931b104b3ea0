package com.example.smartswitchaws

import android.content.Intent
import android.os.Looper
import android.view.View
import app.home.actions.HistoryFragment2
import app.models.HistoryEntry
import com.example.smartswitchaws.view.activities.HistoryScreen
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The transfer history reads the Paper books that the send and receive screens write. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    /**
     * Robolectric gives each test a fresh application object, but Paper's books are not reset with
     * it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Paper keeps its books for the whole process; each test starts from a device with no history. */
    @Before
    fun noHistory() {
        Paper.book("data_history").destroy()
        // Both books are cleared, received and sent, so neither tab starts with entries from an
        // earlier test.
        Paper.book("data_history_send").destroy()
    }

    /** Opens the history as settings does and waits until its lists are read. */
    private fun openHistory(): HistoryFragment2 {
        val screen = Robolectric.buildActivity(
            HistoryScreen::class.java,
            Intent(app, HistoryScreen::class.java).putExtra("navigation", "DataTransfer")
        ).setup().get()
        val list = screen.contentFragment!!
        // The lists are read off the main thread, so each round idles the main looper and then
        // sleeps. 100 rounds of 50 ms give about 5 s; after that the fragment is returned anyway
        // and the assertions fail.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.binding?.recyclerView?.adapter != null) return list
            Thread.sleep(50)
        }
        return list
    }

    /** Writes a file and records it in [book] under the status the transfer screens use. */
    private fun record(book: String, name: String, status: String) {
        val file = File(app.filesDir, name).apply { writeText("data") }
        // The key is "<millis>_<name>", for example "1234_photo.jpg". Each name is written once
        // per test, so keys never collide.
        Paper.book(book).write("${System.currentTimeMillis()}_$name", HistoryEntry(file.path, status))
    }

    @Test
    fun receivedAndSentFilesAreListedUnderTheirTabs() {
        record("data_history", "photo.jpg", "Received")
        record("data_history_send", "song.mp3", "Sent")
        val list = openHistory()
        assertEquals(listOf("photo.jpg"), list.history.map { it.name })
        assertEquals(listOf("song.mp3"), list.sendHistory.map { it.name })
        val binding = list.binding!!
        assertEquals(View.VISIBLE, binding.recyclerView.visibility)
        assertEquals(1, binding.recyclerView.adapter!!.itemCount)
        // Tab 1 holds the sent list. Idling lets the tab's selection listener swap the adapter
        // before the count is read again.
        binding.tabLayout.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun anEmptyHistoryShowsTheEmptyView() {
        val binding = openHistory().binding!!
        assertEquals(View.VISIBLE, binding.emptyLayout.visibility)
        // With both books empty, the list is hidden and the empty layout shown instead.
        assertEquals(View.GONE, binding.recyclerView.visibility)
    }
}

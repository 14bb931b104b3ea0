/*
 * Checks the rules that data selection depends on. It covers the recursive document scan, how byte
 * counts are formatted, and how SelectionViewModel edits its list. Single edits and batch edits
 * publish the new list on resultData after running off the main thread. The published helper idles
 * the main looper and polls until a list of the expected size appears. Tests therefore chain edits
 * and wait on each new size in turn. The album test only checks the order ModifiedComparator gives
 * to ImageBucket values.
 */
package com.example.smartswitchaws

import android.net.Uri
import android.os.Looper
import app.gallery.model.ImageBucket
import app.sort.ModifiedComparator
import app.transfer.AddOrRemoveSelectionBatch
import app.transfer.DocumentScanViewModel
import app.transfer.FileModel
import app.transfer.ReplaceSelectionBatch
import app.transfer.SelectionViewModel
import app.utils.formatSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

/** The rules the data selection rests on: file kinds, sizes, the selection's edits, album order. */
@RunWith(RobolectricTestRunner::class)
class SelectionRulesTest {

    @Test
    fun documentScanKeepsDocumentAndArchiveFilesOfEveryFolderByTheirExtension() {
        // The dir is deleted and recreated, so each run starts from an empty tree.
        val root = File(RuntimeEnvironment.getApplication().cacheDir, "scan").apply { deleteRecursively(); mkdirs() }
        val nested = File(root, "a/b").apply { mkdirs() }
        val kept = listOf(File(root, "r.pdf"), File(nested, "w.docx"), File(nested, "t.txt"), File(root, "z.zip"), File(root, "s.7z"))
        // pdf has no extension and x.PDF has an upper-case one. Because both are skipped,
        // extension matching is case-sensitive and needs a dot.
        val skipped = listOf(File(root, "p.jpg"), File(nested, "m.mp3"), File(root, "pdf"), File(root, "x.PDF"))
        (kept + skipped).forEachIndexed { i, f -> f.writeBytes(ByteArray(10 * (i + 1))) }
        val scan = DocumentScanViewModel()
        scan.scanDirectory(root)
        // Both sides are sorted because the test does not fix the order in which the scan visits
        // folders.
        assertEquals(kept.map { it.name }.sorted(), scan.documentModels.map { it.name }.sorted())
        assertTrue(scan.documentModels.all { it.type == "Documents" })
        assertEquals(kept.sumOf { it.length() }, scan.totalSize)
    }

    @Test
    fun sizesAreBytesBelowAKilobyteThenTwoDecimalsOfTheLargestUnit() {
        // A US locale makes the decimal separator a dot, so the expected strings hold on any host.
        Locale.setDefault(Locale.US)
        assertEquals("0 B", formatSize(0))
        assertEquals("1023 B", formatSize(1023))
        assertEquals("1.00 KB", formatSize(1024))
        assertEquals("1.50 KB", formatSize(1536))
        // 1,048,575 bytes is 1023.999 KB. That stays below one MB, so it remains in KB and rounds
        // to 1024.00.
        assertEquals("1024.00 KB", formatSize(1024L * 1024 - 1))
        assertEquals("1.00 MB", formatSize(1024L * 1024))
        assertEquals("5.00 GB", formatSize(5L * 1024 * 1024 * 1024))
        // 2 shl 40 is 2·1024⁴ bytes, which is exactly 2 TB.
        assertEquals("2.00 TB", formatSize(2L shl 40))
    }

    /**
     * The path is built from the name, so two items with the same name share a path even when they
     * are different objects.
     */
    private fun item(name: String) = FileModel(name, "/sdcard/$name", "image/jpeg", "1 KB")

    /** Waits for the selection's background edit to be published on [vm]'s resultData as [size] items. */
    private fun published(vm: SelectionViewModel, size: Int): List<FileModel> {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = vm.resultData.value as? List<*>
            if (value != null && value.size == size) return value.filterIsInstance<FileModel>()
            Thread.sleep(20)
        }
        throw AssertionError("selection of $size never published: ${vm.resultData.value}")
    }

    @Test
    fun addingAppendsEvenTwiceAndRemovingDropsEveryEntryOfThatPath() {
        val vm = SelectionViewModel()
        val a = item("a.jpg")
        vm.updateSelectedList(a, true)
        published(vm, 1)
        vm.updateSelectedList(item("b.jpg"), true)
        published(vm, 2)
        // Adding the same object again appends a second entry instead of being ignored.
        vm.updateSelectedList(a, true)
        assertEquals(listOf("a.jpg", "b.jpg", "a.jpg"), published(vm, 3).map { it.name })
        // A different object with the same path removes it.
        vm.updateSelectedList(item("a.jpg"), false)
        assertEquals(listOf("b.jpg"), published(vm, 1).map { it.name })
    }

    @Test
    fun toggleKeepsOneEntryPerPath() {
        val vm = SelectionViewModel()
        vm.toggleSelection(item("c.vcf"), true)
        published(vm, 1)
        // Toggling an already selected path on again leaves a single entry.
        vm.toggleSelection(item("c.vcf"), true)
        vm.toggleSelection(item("d.vcf"), true)
        assertEquals(listOf("c.vcf", "d.vcf"), published(vm, 2).map { it.name })
        vm.toggleSelection(item("c.vcf"), false)
        assertEquals(listOf("d.vcf"), published(vm, 1).map { it.name })
    }

    @Test
    fun batchesAddRemoveAndReplaceAndTellTheListsToRedraw() {
        val vm = SelectionViewModel()
        val (a, b, c) = listOf(item("a.jpg"), item("b.jpg"), item("c.jpg"))
        // The batch is launched on an IO coroutine, so it runs off the main thread. Its result
        // reaches resultData only through the looper that published idles.
        CoroutineScope(Dispatchers.IO).launch { AddOrRemoveSelectionBatch(vm, true, arrayListOf(a, b)).run() }
        published(vm, 2)
        // The add batch also sets errorData to a two-element list, which is what the test name
        // reads as the signal for the lists to redraw.
        assertEquals(2, (vm.errorData.value as List<*>).size)
        // Replacing moves the given files to the end, once each.
        CoroutineScope(Dispatchers.IO).launch { ReplaceSelectionBatch(vm, true, arrayListOf(a, c)).run() }
        // Worked: from [a, b], replacing with [a, c] removes a and then appends a and c, giving
        // [b, a, c].
        assertEquals(listOf("b.jpg", "a.jpg", "c.jpg"), published(vm, 3).map { it.name })
        // Unselecting a batch matches by path.
        CoroutineScope(Dispatchers.IO).launch { ReplaceSelectionBatch(vm, false, arrayListOf(item("a.jpg"), item("b.jpg"))).run() }
        assertEquals(listOf("c.jpg"), published(vm, 1).map { it.name })
        CoroutineScope(Dispatchers.IO).launch { AddOrRemoveSelectionBatch(vm, false, arrayListOf(c)).run() }
        // Removing the last entry publishes an empty list, which is why the helper waits for size
        // 0.
        published(vm, 0)
    }

    @Test
    fun albumsAreOrderedNewestFirst() {
        val uri = Uri.parse("content://media/external/images/media/1")
        val albums = mutableListOf(ImageBucket(uri, 1, 100, "Old"), ImageBucket(uri, 2, 300, "New"), ImageBucket(uri, 3, 200, "Mid"))
        // The buckets' third arguments are 100, 300 and 200. They come out ordered 300, 200, 100,
        // which gives New, Mid, Old.
        albums.sortWith(ModifiedComparator(3))
        assertEquals(listOf("New", "Mid", "Old"), albums.map { it.name })
    }
}

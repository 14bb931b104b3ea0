package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.S3File
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.DeleteFileJob
import app.listeners.StorageEventLogger
import app.listeners.StorageResultConsumer
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.options.StoragePagedListOptions
import com.amplifyframework.storage.result.StorageListResult
import com.bumptech.glide.Glide
import com.example.smartswitchaws.databinding.ActivityCloudGalleryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The cloud bucket as a gallery, opened from MainActivityTest: lists what Amplify.Storage holds
 * (StorageResultConsumer kind 0 → ListStorageItemsCoroutine → ShowGalleryListCoroutine shows the
 * keys and sizes and wires the download button); the button downloads every key
 * (DownloadFilesCoroutine) and each picture that arrives joins the grid. A long press on a
 * picture removes it from the cloud (DeleteFileJob), after which the grid is redrawn without it.
 */
class GalleryActivity : ActivityHost() {

    lateinit var binding: ActivityCloudGalleryBinding

    /** The pictures on show, each an S3File(local path, name, storage key). */
    private val pictures = ArrayList<Any?>()

    /**
     * The adapter reads pictures directly, so every change to that list must be followed by a
     * notify.
     */
    private val adapter = PictureAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudGalleryBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 1))

        // The same column count sets each cell's height in onCreateViewHolder.
        binding.recyclerView.layoutManager = GridLayoutManager(this, REQUEST_COLUMNS)
        binding.recyclerView.adapter = adapter
        binding.backButton.setOnClickListener { finish() }
        binding.refreshButton.setOnClickListener { listBucket() }
        // ShowGalleryListCoroutine fills the key list once the bucket is listed.
        binding.itemsText.doAfterTextChanged { text ->
            binding.statusText.text = if (text.isNullOrEmpty()) "No files in the cloud" else "Files in the cloud:"
        }
        listBucket()
    }

    /** Asks the cloud for every stored key; the answer arrives through StorageResultConsumer. */
    private fun listBucket() {
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text = "Loading the cloud files…"
        // Amplify can call back off the main thread, hence runOnUiThread for the view.
        val onFailure = Consumer<StorageException> { error ->
            StorageEventLogger(0).accept(error)
            runOnUiThread { binding.statusText.text = "The cloud files could not be loaded" }
        }
        try {
            // An empty path lists every key, up to 1000 per page.
            @Suppress("UNCHECKED_CAST")
            Amplify.Storage.list(
                "",
                StoragePagedListOptions.builder().setPageSize(1000).build(),
                StorageResultConsumer(this, 0) as Consumer<StorageListResult>,
                onFailure
            )
        } catch (e: Exception) {
            // Amplify's storage plugin is not set up in this build of the app.
            binding.statusText.text = "Cloud storage is not available"
        }
    }

    /** Shows [list] (S3File items) as the gallery's pictures. */
    fun showPictures(list: ArrayList<Any?>) {
        // If the gallery's own list is passed in, clear() would empty it before addAll; the
        // identity check skips the copy.
        if (list !== pictures) {
            pictures.clear()
            pictures.addAll(list)
        }
        adapter.notifyDataSetChanged()
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text =
            if (pictures.isEmpty()) "No pictures downloaded" else "Long-press a picture to delete it from the cloud"
    }

    /** Asks before removing the picture at [position] from the cloud. */
    private fun confirmDelete(position: Int) {
        // A stale position, such as -1 or an index past the end, or an item that is not an S3File,
        // does nothing.
        val picture = pictures.getOrNull(position) as? S3File ?: return
        AlertDialog.Builder(this)
            .setTitle("Delete from the cloud?")
            .setMessage(picture.key)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        DeleteFileJob(picture, pictures, position, this@GalleryActivity).execute()
                    } catch (e: Exception) {
                        // Amplify's storage plugin is not set up in this build of the app.
                        StorageEventLogger(2).accept(StorageException("Delete failed", e, "Try again later"))
                    }
                }
            }
            .show()
    }

    /** The grid of downloaded pictures, square cells. */
    private inner class PictureAdapter : RecyclerView.Adapter<PictureAdapter.Holder>() {

        inner class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            /**
             * Square cells: for example, a grid 1080 px wide gives cells 360 px high.
             */
            val side = parent.width / REQUEST_COLUMNS
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            /**
             * Raw pixels, not dp, so the gap looks narrower on denser screens.
             */
            image.setPadding(4, 4, 4, 4)
            return Holder(image)
        }

        override fun getItemCount(): Int = pictures.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Every item must be an S3File; anything else throws here.
            val picture = pictures[position] as S3File
            holder.image.contentDescription = picture.key
            Glide.with(holder.image).load(File(picture.path)).centerCrop().into(holder.image)
            holder.image.setOnLongClickListener {
                // Read at the moment of the tap, because the position at bind time can be stale
                // after a deletion.
                confirmDelete(holder.bindingAdapterPosition)
                true
            }
        }
    }

    companion object {
        /** Columns of the picture grid. */
        const val REQUEST_COLUMNS = 3
    }
}

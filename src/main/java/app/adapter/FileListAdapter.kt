/*
 * Shows a caller-owned list of FileModel rows in a RecyclerView and tracks their selection. Row
 * count and binding read list directly rather than the ListAdapter's submitted data, so changes to
 * list reach the screen only through notify calls such as the one in setAllSelected. Every row is
 * a FileViewHolder, which is handed this adapter for its click handling.
 */
package app.adapter

import com.example.smartswitchaws.R
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FileOpenListener
import app.transfer.FileModel

class FileListAdapter(
    val list: ArrayList<FileModel>,
    val listener: FileOpenListener,
    val selectionCallback: (FileModel, Boolean) -> Unit
) : ListAdapter<FileModel, RecyclerView.ViewHolder>(FileDiffCallback(0)) {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!list.isEmpty()) {
            try {
                // bindingAdapterPosition can be NO_POSITION (-1) or past the end; getOrNull then
                // yields null and the row is left unbound.
                val item = list.getOrNull(holder.bindingAdapterPosition)
                if (item != null) {
                    when (holder) {
                        is FileViewHolder -> {
                            holder.bind(item)
                        }

                        is PlaceholderViewHolder -> {
                            holder.bind(item)
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * viewType is ignored, so each row uses the same layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_file_view_holder, parent, false)
        return FileViewHolder(this, view)
    }

    /**
     * Sets every item's flag, calls selectionCallback only for items whose flag actually changes,
     * then redraws once if any changed. Example: three items with one already selected and
     * selected = true invoke the callback twice and notify once.
     */
    fun setAllSelected(selected: Boolean) {
        try {
            var itemSelected = false
            list.indices.forEach { i ->
                val item = list.getOrNull(i)

                if (item == null) {
                    Log.e("Adapter", "Item at index $i is null")
                } else if (item.selected != selected) {
                    item.selected = selected
                    selectionCallback.invoke(item, selected)
                    itemSelected = true
                }
            }
            if (itemSelected) {
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            Log.e("Adapter", "Error in setSelected: ${e.message}", e)
        }
    }
}

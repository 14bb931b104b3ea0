package app.adapter

import androidx.recyclerview.widget.DiffUtil
import app.transfer.FileModel

/**
 * Diffing of the picker's file rows: the same path is the same row, and its content is unchanged
 * while the model and its tick are. [kind] tells the lists using it apart in traces only.
 */
class FileDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<FileModel>() {
    override fun areItemsTheSame(oldItem: FileModel, newItem: FileModel): Boolean =
        oldItem.path == newItem.path

    override fun areContentsTheSame(oldItem: FileModel, newItem: FileModel): Boolean =
        oldItem == newItem && oldItem.selected == newItem.selected
}

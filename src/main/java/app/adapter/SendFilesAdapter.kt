package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.AnimationState
import callbacks.ActionListener
import com.bumptech.glide.Glide
import com.example.smartswitchaws.R
import java.io.File

/**
 * The send screen's grid of one category's files. A tap adds the file to or removes it from
 * AnimationState.selectedFiles, the selection the zip step sends, and reports the row to
 * [listener]: onActionChanged(position, 1 selected / 0 not) and onActionSelected(position).
 */
class SendFilesAdapter : RecyclerView.Adapter<SendFilesAdapter.FileCell>() {

    /** The files shown; assigning it shows the new list. */
    var files: ArrayList<File> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var context: Context? = null

    var listener: ActionListener? = null

    /** Shows files instead of the current list. */
    fun setFiles(files: List<File>) {
        this.files = ArrayList(files)
    }

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileCell {
        val view = LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_send_file, parent, false)
        return FileCell(view)
    }

    override fun onBindViewHolder(holder: FileCell, position: Int) {
        val file = files[position]
        holder.label.text = file.name
        Glide.with(holder.thumbnail).load(file).placeholder(R.drawable.placeholder)
            .error(R.drawable.ic_file).centerCrop().into(holder.thumbnail)
        showSelection(holder, file)
        holder.itemView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val selected = toggle(files[index])
            showSelection(holder, files[index])
            listener?.onActionChanged(index, if (selected) 1 else 0)
            listener?.onActionSelected(index)
        }
    }

    /** Adds file to the selection or removes it; true when it is selected afterwards. */
    private fun toggle(file: File): Boolean {
        val selection = AnimationState.selectedFiles
        synchronized(selection) {
            return if (selection.remove(file)) {
                false
            } else {
                selection.add(file)
                true
            }
        }
    }

    private fun showSelection(holder: FileCell, file: File) {
        val selected = synchronized(AnimationState.selectedFiles) { AnimationState.selectedFiles.contains(file) }
        holder.check.setImageResource(if (selected) R.drawable.ic_checked else R.drawable.ic_uncheck)
    }

    class FileCell(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.fileThumbnail)
        val check: ImageView = view.findViewById(R.id.fileCheck)
        val label: TextView = view.findViewById(R.id.fileLabel)
    }
}

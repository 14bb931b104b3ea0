package app.adapter

import android.view.View
import android.widget.ImageView
import app.transfer.FileModel
import com.example.smartswitchaws.R
import java.io.File

/**
 * Taps on a picker file row. Built as (item, adapter, holder) it serves the tick mark, built as
 * (holder, adapter, item) the whole row; both tick or untick the item and report it through the
 * adapter's selection callback, except that a folder row (the storage browser) is opened through
 * the adapter's FileOpenListener instead.
 */
class FileClickListener private constructor(
    private val item: FileModel,
    private val adapter: FileListAdapter,
    private val holder: FileViewHolder,
    private val wholeRow: Boolean,
) : View.OnClickListener {

    /** The tick mark of [holder]'s row. */
    constructor(item: FileModel, adapter: FileListAdapter, holder: FileViewHolder) : this(item, adapter, holder, false)

    /** The whole row of [holder]. */
    constructor(holder: FileViewHolder, adapter: FileListAdapter, item: FileModel) : this(item, adapter, holder, true)

    override fun onClick(view: View) {
        if (File(item.path).isDirectory) {
            adapter.listener.open(item.path)
            return
        }
        item.selected = !item.selected
        val mark = if (wholeRow) holder.itemView.findViewById<ImageView>(R.id.select) else view as? ImageView
        mark?.setImageResource(if (item.selected) R.drawable.ic_checked else R.drawable.ic_uncheck)
        adapter.selectionCallback.invoke(item, item.selected)
    }
}

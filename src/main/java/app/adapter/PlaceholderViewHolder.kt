package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.transfer.FileModel
import com.example.smartswitchaws.R

/** A file row without icon or tick (a row that only names its item). */
class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView? = view.findViewById(R.id.title)

    fun bind(item: FileModel) {
        titleView?.text = item.name
    }
}

package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.formatSize
import com.bumptech.glide.Glide
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.ShowLocalReceivedFileActivity
import java.io.File

/**
 * The files a local transfer just received, one row per path (thumbnail or file icon, name,
 * size); a tap asks [host] to open that path.
 */
class ReceivedPathsAdapter(
    private val context: Context,
    private val paths: List<String>,
    private val host: ShowLocalReceivedFileActivity,
) : RecyclerView.Adapter<FileListAdapter2.HistoryViewHolder>() {

    override fun getItemCount(): Int = paths.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileListAdapter2.HistoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history_file, parent, false)
        return FileListAdapter2.HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileListAdapter2.HistoryViewHolder, position: Int) {
        val file = File(paths[position])
        holder.name.text = file.name
        holder.size.text = formatSize(file.length())
        Glide.with(holder.icon).load(file).placeholder(R.drawable.ic_file)
            .error(R.drawable.ic_file).centerCrop().into(holder.icon)
        holder.itemView.setOnClickListener { v: View ->
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) host.openFile(index)
        }
    }
}

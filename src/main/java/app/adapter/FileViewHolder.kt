/*
 * Fills one file row: title, subtitle, an icon chosen from the owning app or the file name, and a
 * checked or unchecked select mark. When the item carries appInfo the icon comes from the package
 * manager; otherwise Glide loads a drawable picked by name suffix, or the file itself for images.
 * Both the select mark and the whole row get a FileClickListener holding the item, the adapter and
 * this holder, built with two argument orders. Since holders are reused, bind resets the subtitle
 * visibility, both listeners and the icon on every call.
 */
package app.adapter

import com.example.smartswitchaws.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.text.endsWith
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.transfer.FileModel

class FileViewHolder(val adapter: FileListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById(R.id.title)
    private val subtitleView: TextView = view.findViewById(R.id.subtitle)
    private val iconView: ShapeableImageView = view.findViewById(R.id.icon)
    private val selectView: ImageView = view.findViewById(R.id.select)

    /**
     * Holds the same suffixes that bind tests one by one.
     */
    private val supportedExtensions = listOf(
        ".mp3",
        ".flac",
        ".m4a",
        ".wav",
        ".ogg",
        ".amr",
        ".opus",
        ".mp4",
        ".ppt",
        ".txt",
        ".xls",
        ".xlns",
        ".xlsx",
        ".doc",
        ".docx",
        ".pdf",
        ".zip",
        ".rar",
        ".jpg",
        ".jpeg",
        ".png",
        ".apk"
    )

    fun bind(item: FileModel) {
        subtitleView.text = item.subtitle
        // Hidden on every bind and shown again only in the audio branch, so a reused row never
        // keeps a subtitle from an earlier audio item.
        subtitleView.visibility = View.GONE
        // New listeners on each bind make clicks refer to the item bound now, not to one from an
        // earlier use of this row.
        selectView.setOnClickListener(FileClickListener(item, adapter, this))
        itemView.setOnClickListener(FileClickListener(this, adapter, item))
        val name = item.name
        titleView.text = name
        // An app entry wins over any suffix, so an item with appInfo named x.apk still shows the
        // installed app's icon.
        if (item.appInfo != null) {
            try {
                val drawable =
                    itemView.context.packageManager.getApplicationIcon(item.appInfo.packageName)
                iconView.setImageDrawable(drawable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (name.endsWith(".mp3") ||
            name.endsWith(".flac") ||
            name.endsWith(".m4a") ||
            name.endsWith(".mp3") ||
            name.endsWith(".wav") ||
            name.endsWith(".ogg") ||
            name.endsWith(".amr") ||
            name.endsWith(".opus") ||
            name.endsWith(".mp4")
        ) {
            // Audio names and .mp4 share the audio icon and are the only rows that show the
            // subtitle. endsWith is case-sensitive, so song.MP3 falls through to the generic file
            // icon.
            Glide.with(iconView).load(R.drawable.ic_audio).placeholder(R.drawable.placeholder)
                .centerCrop().into(iconView)
            subtitleView.visibility = View.VISIBLE
        } else if (name.endsWith(".ppt")) {
            Glide.with(iconView).load(R.drawable.ic_ppt).into(iconView)
        } else if (name.endsWith(".txt")) {
            Glide.with(iconView).load(R.drawable.ic_txt).into(iconView)
        } else if (name.endsWith(".xls") ||
            name.endsWith(".xlns") ||
            name.endsWith(".xlsx")
        ) {
            // .xlsx needs its own test because a name ending in .xlsx does not end in .xls.
            Glide.with(iconView).load(R.drawable.ic_excel).into(iconView)
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            Glide.with(iconView).load(R.drawable.ic_doc).into(iconView)
        } else if (name.endsWith(".pdf")) {
            Glide.with(iconView).load(R.drawable.ic_pdf).into(iconView)
        } else if (name.endsWith(".zip") ||
            name.endsWith(".rar")
        ) {
            Glide.with(iconView).load(R.drawable.ic_zip).into(iconView)
        } else if (name.endsWith(".jpg") ||
            name.endsWith(".jpeg") ||
            name.endsWith(".png")
        ) {
            // Loads the image file from item.path, so the row shows a cropped thumbnail of the
            // file itself, with the placeholder while it loads.
            Glide.with(iconView).load(item.path).placeholder(R.drawable.placeholder).centerCrop()
                .into(iconView)
        } else if (name.endsWith(".apk")) {
            Glide.with(iconView).load(R.drawable.ic_apk).into(iconView)
        } else {
            // Any other name, including one with no dot, gets the generic file icon.
            Glide.with(iconView).load(R.drawable.ic_file).into(iconView)
        }

        // Reads item.selected, which setAllSelected changes before its notifyDataSetChanged, so
        // the mark follows bulk selection.
        selectView.setImageResource(if (item.selected) R.drawable.ic_checked else R.drawable.ic_uncheck)
    }
}

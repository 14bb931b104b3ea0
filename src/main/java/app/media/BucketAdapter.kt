package app.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactModel
import app.gallery.picker.SelectionCallback
import com.example.smartswitchaws.R

class BucketAdapter(
    @JvmField var items: ArrayList<ContactModel>,
    val onBucketClick: SelectionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reports a contact whose tick was set from outside a tap (select-all) with its position:
     * hands it on to [onBucketClick] with its new state.
     */
    @JvmField
    val onSelectionChanged: (ContactModel, Int) -> Unit = { item, _ -> onBucketClick.invoke(item, item.selected) }

    /** The contacts of the list ticked now. */
    fun fetchSelectedItems(): List<ContactModel> = items.filter { it.selected }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder being the only source of holders.
        val vh = holder as SongViewHolder
        vh.titleText.text = items[position].name
        // Shows the first character of the name, or nothing for an empty name.
        vh.detailText.text = items[position].name.take(1)
        vh.subtitleText.text = items[position].subtitle
        vh.iconImage.setImageResource(if (items[position].hasIcon) R.drawable.contact else R.drawable.ic_contact_blank)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_list_layout, parent, false)
        val vh = SongViewHolder(view)
        vh.titleText= view.findViewById(R.id.simTv)
        vh.subtitleText= view.findViewById(R.id.contact_no)
        vh.detailText= view.findViewById(R.id.profile_initial)
        vh.iconImage= view.findViewById(R.id.contact_icon)

        view.setOnClickListener {
            // adapterPosition is read at click time, so the item matches the row's current
            // position, not its position when the holder was created.
            onBucketClick.onBucketClick(items[vh.adapterPosition])
        }
        return vh
    }
}

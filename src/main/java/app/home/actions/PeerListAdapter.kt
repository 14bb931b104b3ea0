package app.home.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callbacks.DeviceClickListener
import com.example.smartswitchaws.R

/**
 * Rows of the nearby phones found over Wi-Fi Direct (the peer list page and ExploreDeviceActivity):
 * each row shows a name of [names], the list the owner keeps up to date before calling
 * notifyDataSetChanged. A tap reports the row's position to [listener].
 */
class PeerListAdapter(
    private val names: List<String>,
    private val listener: DeviceClickListener,
) : RecyclerView.Adapter<PeerListAdapter.PeerHolder>() {

    /** Name of the phone being connected to, marked in its row; null when none. */
    var connectingName: String? = null
        set(value) {
            field = value
            // The whole list is redrawn because the rows of the old and new name are not tracked.
            notifyDataSetChanged()
        }

    class PeerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.peerName)
        val statusText: TextView = view.findViewById(R.id.peerStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeerHolder =
        PeerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_peer, parent, false))

    override fun onBindViewHolder(holder: PeerHolder, position: Int) {
        // Read at bind time, so the owner must notify after each change to names, or position may
        // be out of range.
        val name = names[position]
        holder.nameText.text = name
        // Matched by name, so two phones with the same name both show as connecting.
        holder.statusText.setText(if (name == connectingName) R.string.peer_connecting else R.string.peer_tap_to_connect)
        holder.itemView.setOnClickListener {
            // The position is taken at tap time because rows may have moved since binding;
            // NO_POSITION, during a pending update, is ignored.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) listener.onDeviceClick(current)
        }
    }

    override fun getItemCount(): Int = names.size
}

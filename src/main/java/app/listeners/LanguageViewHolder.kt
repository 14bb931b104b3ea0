/*
 * Holds one language row's title, flag and check views, each looked up once by id, along with the
 * owning adapter and the save button the adapter passes in.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R

class LanguageViewHolder(
    val adapter: LanguageAdapter,
    itemView: View,
    val btnSave: AppCompatButton
) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.title)
    val flagView: ImageView = itemView.findViewById(R.id.flag)
    val checkView: ImageView = itemView.findViewById(R.id.check)

}

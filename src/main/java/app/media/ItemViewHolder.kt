/*
 * Holds one row's album item binding and its click callback.
 */
package app.media

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
    val binding: AlbumItemBinding,
    val clickListener: ContactsCallback
) : RecyclerView.ViewHolder(binding.root)

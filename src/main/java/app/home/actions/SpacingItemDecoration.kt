/*
 * Adds horizontal padding to each RecyclerView item and doubles it on the outer edge of the first
 * and last items. For example, with spacing 8 and five items, item 0 gets left 16 and right 8,
 * items 1–3 get 8 on both sides, and item 4 gets left 8 and right 16.
 */
package app.home.actions

import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spacing: Int) : ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: State
    ) {
        // A single item matches position 0 first, so only its left edge is doubled.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        outRect.left = spacing
        outRect.right = spacing
        // The first and last items get double spacing on their outer edge
        if (position == 0) {
            outRect.left = spacing * 2
        } else if (position == itemCount - 1) {
            outRect.right = spacing * 2
        }
    }
}

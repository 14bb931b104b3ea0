package app.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Posted by the album observer shortly after it fills a picture grid it kept hidden while the new
 * album replaced the old one: shows [list] again ([kind] 0 is the only use).
 */
class ImageRefresh(private val list: RecyclerView, private val kind: Int) : Runnable {
    override fun run() {
        // The grid shows only once it is refilled, so the old album's pictures do not flash.
        list.visibility = View.VISIBLE
    }
}

/*
 * Supplies ViewPager2 pages from items, creating each page's fragment by class name through the
 * FragmentManager's factory and caching it on its PageItem. Item ids are just positions, so a
 * page's id follows its index, not its content.
 */
package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    val items = ArrayList<PageItem>()
    private val fragmentFactory = fragmentManager.fragmentFactory

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun createFragment(position: Int): Fragment {
        val item = getPageItem(position)
        // Reuses the fragment stored on the item; otherwise pageclass must name a Fragment
        // subclass the context's class loader can load.
        val fragment = item.fragment ?: fragmentFactory.instantiate(context.classLoader, item.pageclass)
        item.fragment = fragment
        return fragment
    }

    fun getPageItem(position: Int): PageItem {
        // An index outside items throws IndexOutOfBoundsException.
        synchronized(items) {
            return items[position]
        }
    }
}

/*
 * Handles TabLayout selection for several screens, and the kind value chooses the behaviour. Kinds
 * 0, 1 and 2 cast owner to a history fragment. For those, tab 0 shows history with type code 0,
 * and any other tab shows sendHistory with type code 1, through adapter.setFilesAndType. Kind 3
 * passes the tab choice to ActivitySelectConnection, kind 4 sets the page of a ViewPager, and any
 * other kind sets the page of a ViewPager2. owner is cast without checking, so a kind that does
 * not match the owner's type throws ClassCastException.
 */
package app.home.actions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.google.android.material.tabs.TabLayout
import app.home.actions.HistoryFragment as TransferHistoryFragment
import app.home.actions.PhoneCloneFragment as FileHistoryFragment

class TabSelectedListener(val owner: Any, val kind: Int) : TabLayout.OnTabSelectedListener {
override fun onTabSelected(tab: TabLayout.Tab) {
when (kind) {
0 -> {
// The owner's adapter is lateinit, so this branch relies on it having been assigned before the
// listener was registered.
val t = owner as HistoryFragment2
if (tab.position == 0) {
if (t.history.isEmpty()) {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
// The empty layout was made visible just above, so this check hides the overlay when the received
// list is empty.
if (t.binding?.let { it.emptyLayout as ConstraintLayout }!!.visibility == View.VISIBLE) {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
} else {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.VISIBLE }
}
} else {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
}
// Type code 0 marks the received list; the sent list below uses 1.
t.adapter.setFilesAndType(t.history, 0)
} else {
// Every tab position other than 0 is treated as the sent tab.
if (t.sendHistory.isEmpty()) {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
if (t.binding?.let { it.emptyLayout as ConstraintLayout }!!.visibility == View.VISIBLE) {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
} else {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.VISIBLE }
}
} else {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
}
t.adapter.setFilesAndType(t.sendHistory, 1)
}
}
1 -> {
// Kind 1 switches only the recycler and the empty layout; it leaves the overlay unchanged.
val t = owner as FileHistoryFragment
if (tab.position == 0) {
if (t.history.isEmpty()) {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
} else {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
}
t.adapter.setFilesAndType(t.history, 0)
} else {
if (t.sendHistory.isEmpty()) {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
} else {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
}
t.adapter.setFilesAndType(t.sendHistory, 1)
}
}
2 -> {
val t = owner as TransferHistoryFragment
if (tab.position == 0) {
if (t.history.isEmpty()) {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
// The safe cast yields null when binding is null, so the comparison is false. The else branch then
// runs, and its let does nothing.
if ((t.binding?.emptyLayout as ConstraintLayout?)?.visibility == View.VISIBLE) {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
} else {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.VISIBLE }
}
} else {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
}
t.adapter.setFilesAndType(t.history, 0)
} else {
if (t.sendHistory.isEmpty()) {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.GONE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.VISIBLE }
if ((t.binding?.emptyLayout as ConstraintLayout?)?.visibility == View.VISIBLE) {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
} else {
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.VISIBLE }
}
} else {
t.binding?.let { (it.recyclerView as RecyclerView).visibility = View.VISIBLE }
t.binding?.let { (it.emptyLayout as ConstraintLayout).visibility = View.GONE }
t.binding?.let { (it.overlayLayout as ConstraintLayout).visibility = View.GONE }
}
t.adapter.setFilesAndType(t.sendHistory, 1)
}
}
3 -> {
val t = owner as ActivitySelectConnection
// Positions other than 0 and 1 fall back to selectedTab 0.
when (tab.position) {
0 -> {
t.binding.titleText
t.selectedTab = 0
// In every branch selectedTab is assigned before onConnectionTabChanged is called, so that call
// runs after the new value is stored.
t.onConnectionTabChanged()
}
1 -> {
t.selectedTab = 1
t.onConnectionTabChanged()
}
else -> {
t.binding.titleText
t.selectedTab = 0
t.onConnectionTabChanged()
}
}
}
// The tab position is used as the page index, so tabs and pages must be in the same order.
4 -> {
(owner as ViewPager).setCurrentItem(tab.position)
}
else -> {
(owner as ViewPager2).setCurrentItem(tab.position)
}
}

}

// Only selection changes are handled.
override fun onTabUnselected(tab: TabLayout.Tab) {
}

/**
 * Tapping the current tab again neither reloads the list nor re-applies visibility.
 */
override fun onTabReselected(tab: TabLayout.Tab) {
}
}

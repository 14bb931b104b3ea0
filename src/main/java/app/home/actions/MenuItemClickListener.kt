/*
 * Handles popup menu clicks that switch a history screen between its two child fragments. Kind 0
 * casts target to ContainerFragment, and any other kind to HistoryScreen. uploadFiles shows
 * contentFragment and downloadFiles shows secondaryFragment. Both put the item title on the
 * screen's button and return true, while any other item returns false and is left unhandled here.
 * Only the uploadFiles item is marked checked.
 */
package app.home.actions

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatButton
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HistoryScreen

/**
 * The target must match the kind; otherwise the as cast throws ClassCastException.
 */
class MenuItemClickListener(val target: Any, val kind: Int) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                return when (item.itemId) {
                    R.id.uploadFiles -> {
                        val container = target as ContainerFragment
                        // When contentFragment is still null, nothing is swapped, but the button
                        // text still changes. The !! throws if binding is null.
                        container.contentFragment?.let {
                            container.showChildFragment(it)
                        }
                        (container.binding?.dropdownButton as AppCompatButton?)!!.text = item.title
                        item.isChecked = true
                        // Returning true tells PopupMenu that the click was consumed.
                        true
                    }

                    R.id.downloadFiles -> {
                        val container = target as ContainerFragment
                        container.secondaryFragment?.let {
                            container.showChildFragment(it)
                        }
                        (container.binding?.dropdownButton as AppCompatButton?)!!.text = item.title
                        true
                    }

                    else -> false
                }
            }

            else -> {
                // Mirrors kind 0 but works on HistoryScreen and its titleButton instead of
                // ContainerFragment and its dropdownButton.
                return when (item.itemId) {
                    R.id.uploadFiles -> {
                        val screen = target as HistoryScreen
                        screen.contentFragment?.let {
                            screen.showChildFragment(it)
                        }
                        (screen.binding?.titleButton as AppCompatButton?)!!.text = item.title
                        item.isChecked = true
                        true
                    }

                    R.id.downloadFiles -> {
                        val screen = target as HistoryScreen
                        screen.secondaryFragment?.let {
                            screen.showChildFragment(it)
                        }
                        (screen.binding?.titleButton as AppCompatButton?)!!.text = item.title
                        true
                    }

                    else -> false
                }
            }
        }
    }
}

package app.databinding

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * View binding of fragment_contact_selection, the selection list page. ContactSelectionState
 * looks the views up itself and fills these fields: the header title, the list container with
 * its content and empty layouts, the progress bar, the list, the select-all icon and the bottom
 * bar. The list job (LoadMusicListJob) reads some of them as fields under its own names: the
 * title as countText, the list container as bottomBar, the content as listLayout, the empty
 * layout as emptyLayout and the select-all bar as selectAllButton.
 */
class ItemViewHolder {
    /**
     * All nine start unset. Reading one before ContactSelectionState assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: ConstraintLayout
    lateinit var countText: TextView
    lateinit var bottomBar: RelativeLayout
    lateinit var listLayout: ConstraintLayout
    lateinit var emptyLayout: ConstraintLayout
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var contactIcon: ImageView
    lateinit var selectAllButton: ConstraintLayout

    /**
     * Each alias shares one backing field with its lateinit partner. Setting titleText also
     * changes what countText returns, and the other way round; topBar, contentLayout,
     * placeholderLayout and bottomLayout work the same way.
     */
    var titleText: TextView
        get() = countText
        set(value) {
            countText = value
        }

    var topBar: RelativeLayout
        get() = bottomBar
        set(value) {
            bottomBar = value
        }

    var contentLayout: ConstraintLayout
        get() = listLayout
        set(value) {
            listLayout = value
        }

    var placeholderLayout: ConstraintLayout
        get() = emptyLayout
        set(value) {
            emptyLayout = value
        }

    /** The select-all icon (the merged selection lambda's name for it). */
    val selectIcon: ImageView
        get() = contactIcon

    var bottomLayout: ConstraintLayout
        get() = selectAllButton
        set(value) {
            selectAllButton = value
        }
}

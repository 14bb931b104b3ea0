package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of fragment_history_container, ContainerFragment's layout: the dropdown button that
 * opens the history menu, over R.id.container where the chosen history list is shown.
 */
class ShareBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val dropdownButton: AppCompatButton
) : ViewBinding {

    /** The dropdown button, under the name the menu click handler anchors its popup to. */
    @JvmField
    val menuButton: AppCompatButton = dropdownButton

    override fun getRoot(): ConstraintLayout = rootView

    /**
     * inflate passes attachToRoot false, and the fragment attaches the returned root itself.
     */
    companion object {
        /** Inflates the layout for [parent] without attaching it, as a fragment view is made. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ShareBinding =
            bind(inflater.inflate(R.layout.fragment_history_container, parent, false))

        /**
         * requireViewById throws IllegalArgumentException if dropdownButton is missing; a root
         * that is not a ConstraintLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): ShareBinding = ShareBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.dropdownButton)
        )
    }
}

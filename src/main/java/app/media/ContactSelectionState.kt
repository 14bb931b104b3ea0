/*
 * Shows a selection list inside a host activity and shares a SelectionViewModel with that
 * activity. The view is inflated and its required children are bound by hand into an
 * ItemViewHolder; if any child is absent, creation fails with an exception naming that child's
 * resource. Once the view exists, the host's share button is fetched and hidden, and
 * LoadSelectionCoroutine is started with this fragment on the IO dispatcher; the button becomes
 * visible again on each resume. binding and btnShare are lateinit, so they may be read only after
 * onCreateView and onViewCreated have run.
 */
package app.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ItemViewHolder
import app.listeners.FileOpenListener
import app.transfer.FileModel
import app.transfer.SelectionViewModel
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactSelectionState : Fragment(), FileOpenListener {
    /**
     * Set only at the end of onCreateView when every required child was found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemViewHolder
    /**
     * Scoped to the host activity, so other fragments of that activity see the same instance.
     */
    val viewModel: SelectionViewModel by activityViewModels<SelectionViewModel>()
    var lastSharedAt = 0L
    /**
     * Assigned in onViewCreated, which runs before onResume, so onResume can rely on it.
     */
    lateinit var btnShare: TextView
    @JvmField val items = ArrayList<Any>()
    val selectedPaths = ArrayList<Any>()

    /** The listed items the user ticked (t_2 kind 3 keeps it). */
    val selected = ArrayList<FileModel>()

    /** Every listed item. */
    val all: List<Any>
        get() = items

    /** The screen's selection (activity-scoped), as the merged selection lambda reads it. */
    val selectionViewModel = activityViewModels<SelectionViewModel>()

    /** The binding, in the call form the merged selection lambda uses. */
    fun binding(): ItemViewHolder = binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with the container as parent for layout params but not attached, since the
        // fragment manager attaches a fragment's view itself.
        val view = inflater.inflate(2131558539, container, false)
        // Required children are looked up in turn; missingId holds the one that was not found
        var missingId = 2131361920
        val titleText = ViewBindings.findChildViewById<TextView>(view, 2131361920)
        if (titleText != null) {
            missingId = 2131362413
            // This child has to exist, though the binding keeps no reference to it.
            if (ViewBindings.findChildViewById<ImageView>(view, 2131362413) != null) {
                missingId = 2131362538
                val topBar = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362538)
                if (topBar != null) {
                    missingId = 2131362572
                    val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362572)
                    if (contentLayout != null) {
                        missingId = 2131362900
                        val placeholderLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362900)
                        if (placeholderLayout != null) {
                            missingId = 2131362983
                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131362983)
                            if (progressBar != null) {
                                missingId = 2131363004
                                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131363004)
                                if (recyclerView != null) {
                                    missingId = 2131363082
                                    val contactIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363082)
                                    if (contactIcon != null) {
                                        missingId = 2131363334
                                        val bottomLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363334)
                                        if (bottomLayout != null) {
                                            val newBinding = ItemViewHolder()
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with a different root type throws here.
                                            newBinding.root = view as ConstraintLayout
                                            newBinding.titleText = titleText
                                            newBinding.topBar = topBar
                                            newBinding.contentLayout = contentLayout
                                            newBinding.placeholderLayout = placeholderLayout
                                            newBinding.progressBar = progressBar
                                            newBinding.recyclerView = recyclerView
                                            newBinding.contactIcon = contactIcon
                                            newBinding.bottomLayout = bottomLayout
                                            binding = newBinding
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        // Shown again on every resume after onViewCreated hid it.
        btnShare.visibility = View.VISIBLE
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The double bang throws if the host is not a DataSelectionActivity or has no btnShareText
        // view.
        btnShare = (activity as? DataSelectionActivity)?.findViewById(R.id.btnShareText)!!
        btnShare.visibility = View.INVISIBLE
        // A new scope on Dispatchers.IO keeps the load off the main thread, and the coroutine
        // receives this fragment.
        CoroutineScope(Dispatchers.IO).launch(block = LoadSelectionCoroutine(this@ContactSelectionState))
    }

    /**
     * Opening a file needs no action on this screen.
     */
    override fun open(path: String) {

    }
}

/*
 * Wraps the documents page layout and exposes its views as final JVM fields. inflate creates the
 * view tree from the layout resource, optionally adds it to the parent, and hands it to bind,
 * which resolves each view by id and passes them to the private constructor in declaration order.
 * A missing id or a root of the wrong class stops binding with an exception, so a returned binding
 * has every field set.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of fragment_document_picker, the documents page of the data selection
 * (SelectionAdapterState): the storage-access prompt, the loading row, the menu of document kinds
 * with the storage summary, and the file list with its select-all row, empty view and progress
 * bar.
 */
class FragmentDocumentPickerBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val permissionLayout: ConstraintLayout,
    @JvmField val allowAccessButton: TextView,
    @JvmField val loadingLayout: LinearLayout,
    @JvmField val scrollView: ScrollView,
    @JvmField val storageInfoText: TextView,
    @JvmField val storageOption: TextView,
    @JvmField val documentsOption: TextView,
    @JvmField val textOption: TextView,
    @JvmField val excelOption: TextView,
    @JvmField val pdfOption: TextView,
    @JvmField val presentationOption: TextView,
    @JvmField val wordOption: TextView,
    @JvmField val archiveOption: TextView,
    @JvmField val listLayout: LinearLayout,
    @JvmField val selectAllLayout: ConstraintLayout,
    @JvmField val listTitle: TextView,
    @JvmField val selectIcon: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val emptyLayout: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDocumentPickerBinding {
            // attachToRoot stays false so the parent only supplies LayoutParams; attaching is done
            // below by addView, keeping bind's input a standalone root.
            val root = inflater.inflate(R.layout.fragment_document_picker, parent, false)
            if (attachToParent) {
                // With a null parent the safe call skips attaching even when attachToParent is
                // true, so the caller gets an unattached root.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Each requireViewById call infers its view type from the matching constructor parameter,
         * throws IllegalArgumentException when the id has no view under rootView, and runs left to
         * right, so the first missing id in this list is the one reported.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentDocumentPickerBinding = FragmentDocumentPickerBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.permissionLayout),
            ViewCompat.requireViewById(rootView, R.id.allowAccessButton),
            ViewCompat.requireViewById(rootView, R.id.loadingLayout),
            ViewCompat.requireViewById(rootView, R.id.scrollView),
            ViewCompat.requireViewById(rootView, R.id.storageInfoText),
            ViewCompat.requireViewById(rootView, R.id.storageOption),
            ViewCompat.requireViewById(rootView, R.id.documentsOption),
            ViewCompat.requireViewById(rootView, R.id.textOption),
            ViewCompat.requireViewById(rootView, R.id.excelOption),
            ViewCompat.requireViewById(rootView, R.id.pdfOption),
            ViewCompat.requireViewById(rootView, R.id.presentationOption),
            ViewCompat.requireViewById(rootView, R.id.wordOption),
            ViewCompat.requireViewById(rootView, R.id.archiveOption),
            ViewCompat.requireViewById(rootView, R.id.listLayout),
            ViewCompat.requireViewById(rootView, R.id.selectAllLayout),
            ViewCompat.requireViewById(rootView, R.id.listTitle),
            ViewCompat.requireViewById(rootView, R.id.selectIcon),
            ViewCompat.requireViewById(rootView, R.id.recyclerView),
            ViewCompat.requireViewById(rootView, R.id.emptyLayout),
            ViewCompat.requireViewById(rootView, R.id.progressBar),
        )
    }
}

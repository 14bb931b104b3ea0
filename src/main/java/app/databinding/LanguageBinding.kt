/*
 * Exposes four views of the language picker layout as final fields; inflate builds the tree and
 * bind resolves each id into the private constructor, so a binding exists only when all four are
 * found.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.views.ProgressButton
import com.example.smartswitchaws.R

/**
 * View binding of activity_language, LanguageActivity's picker: the Done action in the top bar,
 * the language grid, the Next progress button and the banner frame.
 */
class LanguageBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val doneButton: TextView,
    @JvmField val languageRecycler: RecyclerView,
    @JvmField val nextButton: ProgressButton,
    @JvmField val adFrame: FrameLayout
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflating with no parent means the root gets no LayoutParams until the activity attaches
         * it, for example through its content view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguageBinding =
            bind(inflater.inflate(R.layout.activity_language, null, false))

        /**
         * requireViewById throws IllegalArgumentException on an absent id, and a root that is not
         * a ConstraintLayout fails the cast before any lookup.
         */
        @JvmStatic
        fun bind(rootView: View): LanguageBinding = LanguageBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.doneButton),
            ViewCompat.requireViewById(rootView, R.id.languageRecycler),
            ViewCompat.requireViewById(rootView, R.id.nextButton),
            ViewCompat.requireViewById(rootView, R.id.adFrame)
        )
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_localization, the language grid of LocalizationScreen: the list, the
 * save button that leaves the screen, and the ad frame under them.
 */
class LocalizationBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val saveButton: AppCompatButton,
    @JvmField val adContainer: FrameLayout
) : ViewBinding {

    /** The ad frame under the name the screen uses when it clears the ad on destroy. */
    @JvmField
    val bannerContainer: FrameLayout = adContainer

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LocalizationBinding =
            bind(inflater.inflate(R.layout.activity_localization, null, false))

        /**
         * A root that is not a ConstraintLayout throws ClassCastException. A missing id makes
         * requireViewById throw IllegalArgumentException.
         */
        @JvmStatic
        fun bind(rootView: View): LocalizationBinding = LocalizationBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.recyclerView),
            ViewCompat.requireViewById(rootView, R.id.saveButton),
            ViewCompat.requireViewById(rootView, R.id.adContainer)
        )
    }
}

package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of app_bar_main, the app bar included in activity_home as R.id.app_bar_main: the
 * menu icon that opens the drawer, over [layoutMain], the root of the included home content.
 */
class LayoutMainBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val menuIcon: ImageView,
    @JvmField val layoutMain: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /**
     * bind casts rootView to LinearLayout, so passing any other view throws ClassCastException.
     * menuIcon and layoutMain must both exist under it.
     */
    companion object {
        /** Binds the app bar from its root, the view carrying R.id.app_bar_main. */
        @JvmStatic
        fun bind(rootView: View): LayoutMainBinding = LayoutMainBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.menuIcon),
            ViewCompat.requireViewById(rootView, R.id.layoutMain)
        )
    }
}

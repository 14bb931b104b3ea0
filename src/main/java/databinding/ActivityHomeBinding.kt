package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import app.databinding.LayoutMainBinding
import com.example.smartswitchaws.R
import com.google.android.material.navigation.NavigationView

/**
 * View binding of activity_home, HomeActivity's drawer screen: the drawer with the app bar
 * ([appBar], the included app_bar_main) and the banner frame in [vertical], and the navigation
 * view whose header HomeActivity binds itself.
 */
class ActivityHomeBinding(
    private val rootView: ConstraintLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val appBar: LayoutMainBinding,
    @JvmField val vertical: LinearLayout,
    @JvmField val navView: NavigationView,
    @JvmField val dialogDashBinding: View
) : ViewBinding {

    /** The drawer, as HomeClickListener (from another version of this screen) names it. */
    @JvmField
    val drawer: DrawerLayout = drawerLayout

    /** The banner frame under the app bar, hidden when no banner is shown. */
    @JvmField
    val bannerContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.bannerContainer)

    /**
     * bind casts the root to ConstraintLayout. A layout with another root type throws there.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding =
            bind(inflater.inflate(R.layout.activity_home, null, false))

        @JvmStatic
        fun bind(rootView: View): ActivityHomeBinding = ActivityHomeBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.drawer),
            LayoutMainBinding.bind(ViewCompat.requireViewById(rootView, R.id.app_bar_main)),
            ViewCompat.requireViewById(rootView, R.id.vertical),
            ViewCompat.requireViewById(rootView, R.id.nav_view),
            ViewCompat.requireViewById(rootView, R.id.dialog_dash_binding)
        )
    }
}

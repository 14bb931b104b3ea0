package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The drawer header (nav_header_main) of HomeActivity, which finds the views itself: the close
 * image and the six menu rows. Rows by id: layout feedback, layout1 language, layout2 more apps,
 * layout3 privacy policy, layout4 rate us, layout5 share.
 */
class NavHeaderBinding(
    @JvmField val closeImage: ImageView,
    @JvmField val feedbackItem: ConstraintLayout,
    @JvmField val languageItem: ConstraintLayout,
    @JvmField val moreAppsItem: ConstraintLayout,
    @JvmField val privacyItem: ConstraintLayout,
    @JvmField val rateItem: ConstraintLayout,
    @JvmField val shareItem: ConstraintLayout
)

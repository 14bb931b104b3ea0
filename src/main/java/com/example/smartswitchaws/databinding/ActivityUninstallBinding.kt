package com.example.smartswitchaws.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_uninstall, the uninstall-reason screen. UninstallBindingProvider finds
 * the views and builds it. The four reason rows (secondLayout to fifthLayout) each hold a check
 * mark: [checkAds], [checkFeature], [checkNoNeed] and [checkTooSlow], ids secondImage to
 * fifthImage.
 */
class ActivityUninstallBinding(
    private val rootView: ConstraintLayout,
    @JvmField val firstLayout: LinearLayout,
    @JvmField val firstImage: ImageView,
    @JvmField val secondLayout: LinearLayout,
    @JvmField val button: AppCompatButton,
    @JvmField val thirdLayout: LinearLayout,
    @JvmField val fourthLayout: LinearLayout,
    @JvmField val textView: TextView,
    @JvmField val checkAds: ImageView,
    @JvmField val checkFeature: ImageView,
    @JvmField val checkNoNeed: ImageView,
    @JvmField val checkTooSlow: ImageView,
    @JvmField val fifthLayout: LinearLayout
) : ViewBinding {

    /**
     * There is no inflate or bind here. The caller supplies every view, and the first argument is
     * the root returned here.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

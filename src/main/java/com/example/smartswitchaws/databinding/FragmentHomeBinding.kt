package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.example.smartswitchaws.R

/**
 * View binding of fragment_home, HomeFragment's tab: the plan carousel ([planLayout] holding
 * [planPager] and its page dots [dotsLayout]), the four transfer tiles, the cloud vault and help
 * entries and [adContainer], the slot of the refreshing native ad.
 */
class FragmentHomeBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val planLayout: LinearLayout,
    @JvmField val planPager: ViewPager2,
    @JvmField val dotsLayout: LinearLayout,
    @JvmField val sendCard: LinearLayout,
    @JvmField val receiveCard: LinearLayout,
    @JvmField val remoteSendCard: LinearLayout,
    @JvmField val remoteReceiveCard: LinearLayout,
    @JvmField val cloudCard: TextView,
    @JvmField val helpButton: TextView,
    @JvmField val adContainer: LinearLayout
) : ViewBinding {

    /**
     * The returned ScrollView is what HomeFragment hands back from onCreateView.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // The view is inflated against parent so its layout params are built from it, but it
            // is never attached here. That way the root itself is returned, not parent.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            // With no parent, attachToParent is ignored rather than failing.
            if (attachToParent && parent != null) {
                parent.addView(root)
            }
            return bind(root)
        }

        /** Binds an inflated fragment_home; a missing view throws, naming its id. */
        @JvmStatic
        fun bind(rootView: View): FragmentHomeBinding = FragmentHomeBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.planLayout),
            ViewCompat.requireViewById(rootView, R.id.planPager),
            ViewCompat.requireViewById(rootView, R.id.dotsLayout),
            ViewCompat.requireViewById(rootView, R.id.sendCard),
            ViewCompat.requireViewById(rootView, R.id.receiveCard),
            ViewCompat.requireViewById(rootView, R.id.remoteSendCard),
            ViewCompat.requireViewById(rootView, R.id.remoteReceiveCard),
            ViewCompat.requireViewById(rootView, R.id.cloudCard),
            ViewCompat.requireViewById(rootView, R.id.helpButton),
            ViewCompat.requireViewById(rootView, R.id.adContainer)
        )
    }
}

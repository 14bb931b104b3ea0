/*
 * Turns activity_onboarding into one object holding its root and nine views found by id, so the
 * intro screen reaches its pager, dots, buttons and ad frames as fields. inflate creates the tree
 * without a parent and passes it to bind. bind looks each view up once and fails at once if one is
 * absent.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.example.smartswitchaws.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * View binding of activity_onboarding, OnboardingActivity's intro pager: the pages, four page dots,
 * the primary (next) and secondary (skip) buttons, and the native ad frame inside a shimmer
 * placeholder.
 */
class OnboardingBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val viewPager: ViewPager,
    @JvmField val dot1: View,
    @JvmField val dot2: View,
    @JvmField val dot3: View,
    @JvmField val dot4: View,
    @JvmField val secondaryButton: TextView,
    @JvmField val primaryButton: TextView,
    @JvmField val shimmerLayout: ShimmerFrameLayout,
    @JvmField val adContainer: RelativeLayout
) : ViewBinding {

    /**
     * The ConstraintLayout given to bind, the ancestor of every view in the fields.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * No parent is given, so the root's layout attributes are not resolved against a
         * container, and the tree stays detached until the caller attaches it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingBinding =
            bind(inflater.inflate(R.layout.activity_onboarding, null, false))

        /**
         * A root of another type makes the cast throw. A missing id throws
         * IllegalArgumentException from requireViewById before any binding exists. dot1 to dot4
         * are plain Views, so a view of any type with those ids fits.
         */
        @JvmStatic
        fun bind(rootView: View): OnboardingBinding = OnboardingBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.viewPager),
            ViewCompat.requireViewById(rootView, R.id.dot1),
            ViewCompat.requireViewById(rootView, R.id.dot2),
            ViewCompat.requireViewById(rootView, R.id.dot3),
            ViewCompat.requireViewById(rootView, R.id.dot4),
            ViewCompat.requireViewById(rootView, R.id.secondaryButton),
            ViewCompat.requireViewById(rootView, R.id.primaryButton),
            ViewCompat.requireViewById(rootView, R.id.shimmerLayout),
            ViewCompat.requireViewById(rootView, R.id.adContainer)
        )
    }
}

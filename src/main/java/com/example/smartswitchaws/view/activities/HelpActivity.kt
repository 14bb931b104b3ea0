/*
 * Shows the help screen: it inflates the layout, checks that each expected child view exists with
 * the expected class, and wraps the root, the back button and four option layouts in a binding.
 * Once the binding is assigned, the screen is set edge to edge, the content is set, an insets
 * listener is attached and the system bars are coloured. Opening the screen is logged as an
 * analytics event. Each of the five kept views gets a HelpClickListener built with this activity
 * and its own code.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.listeners.ActivityHost
import com.example.smartswitchaws.R
import com.google.android.material.card.MaterialCardView
import androidx.core.view.ViewCompat
import app.connectivity.ActivityHelpBinding
import app.listeners.ActivityCallbackDispatcher
import app.listeners.HelpClickListener
import androidx.viewbinding.ViewBindings
import androidx.activity.enableEdgeToEdge

class HelpActivity : ActivityHost() {
    lateinit var binding: ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and without attaching, so the view has no layout parameters from
        // a container until setContentView adopts it.
        val view = layoutInflater.inflate(2131558440, null, false)
        // Every view of the layout must exist; a missing one fails with its resource name
        fun requiredView(id: Int): View = ViewBindings.findChildViewById<View>(view, id) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val backButton = requiredView(2131362427) as ImageView
        // Views looked up without being kept are still checked: a missing ID throws through
        // requiredView, and a view of another class fails the cast with ClassCastException.
        requiredView(2131362431) as ImageView
        requiredView(2131362434) as ImageView
        requiredView(2131362435) as ImageView
        requiredView(2131362436) as ImageView
        requiredView(2131362437) as ImageView
        requiredView(2131362417) as ImageView
        requiredView(2131362418) as ImageView
        requiredView(2131362420) as ImageView
        requiredView(2131362447) as ImageView
        // The layout's root is the inflated view itself, so its root element must be a
        // ConstraintLayout.
        val root = view as ConstraintLayout
        val firstOptionLayout = requiredView(2131363093) as ConstraintLayout
        val secondOptionLayout = requiredView(2131363094) as ConstraintLayout
        val thirdOptionLayout = requiredView(2131363095) as ConstraintLayout
        requiredView(2131363247) as TextView
        requiredView(2131363251) as TextView
        requiredView(2131363252) as TextView
        requiredView(2131363313) as TextView
        requiredView(2131363330) as ConstraintLayout
        requiredView(2131363354) as MaterialCardView
        requiredView(2131363486) as TextView
        requiredView(2131363487) as TextView
        requiredView(2131363527) as TextView
        val fourthOptionLayout = requiredView(2131363627) as ConstraintLayout
        // The binding holds only these six views, so later code can reach no other view of the
        // layout through it.
        binding = ActivityHelpBinding(
            root,
            backButton,
            firstOptionLayout,
            secondOptionLayout,
            thirdOptionLayout,
            fourthOptionLayout
        )
        this@HelpActivity.enableEdgeToEdge()
        setContentView(binding!!.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root, ActivityCallbackDispatcher(this@HelpActivity, 2))
        AnimationState.applySystemBarColors(
            this@HelpActivity,
            R.color.statusBarColorFirst,
            R.color.statusBarColorFirst,
            true
        )
        val eventLogger = EventLogger(this@HelpActivity, 25)
        // It runs in onCreate, so the event is logged again each time the activity is recreated,
        // for example on rotation.
        eventLogger.logEvent(AnalyticsKeys.helpScreenOpened, "true")
        // One listener class serves all five views, and the code picks the action. The codes do
        // not follow layout order: back 0, fourth 1, first 2, third 3, second 4.
        binding!!.backButton.setOnClickListener(HelpClickListener(this@HelpActivity, 0))
        binding!!.fourthOptionLayout.setOnClickListener(HelpClickListener(this@HelpActivity, 1))
        binding!!.firstOptionLayout.setOnClickListener(HelpClickListener(this@HelpActivity, 2))
        binding!!.thirdOptionLayout.setOnClickListener(HelpClickListener(this@HelpActivity, 3))
        binding!!.secondOptionLayout.setOnClickListener(HelpClickListener(this@HelpActivity, 4))
    }

    companion object {
        const val CODE = 0

        /** The companion's code under the name the click listener reads. */
        const val initialValue = CODE
    }
}

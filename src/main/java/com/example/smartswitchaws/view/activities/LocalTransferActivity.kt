/*
 * Shows the local transfer screen with two option layouts, a help line and an ad area. onCreate
 * colours the bars, inflates and checks the layout, builds the binding, logs the opening and
 * records the "user" extra. That extra later decides whether Back returns to HomeActivity. The ad
 * area shows a native ad, a static shimmer on white, or nothing, depending on the two App ad flags
 * and AnimationState.canShowAds. "Help Center" in the help text becomes a clickable span. onResume
 * hides the shimmer for premium or reward users.
 */
package com.example.smartswitchaws.view.activities

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.ClickAction
import ads.AdHolder
import ads.AdSize2
import ads.BannerAds
import app.util.EventLogger
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.bindClickListener
import app.listeners.ActivityHost
import androidx.core.content.ContextCompat
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.facebook.shimmer.ShimmerFrameLayout
import androidx.core.view.ViewCompat
import app.home.actions.ClickableLinkSpan
import app.quabebex.lambdas.ViewClickHandler
import app.listeners.ActivityCallbackDispatcher
import app.listeners.LocalTransferOptionsAction
import receiver.ReceiverViewsBinding
import androidx.core.app.ActivityOptionsCompat
import androidx.viewbinding.ViewBindings
import androidx.activity.enableEdgeToEdge

class LocalTransferActivity : ActivityHost() {
    lateinit var binding: ReceiverViewsBinding
    /**
     * Empty until onCreate. If the intent has no "user" extra, toString on null makes it "null".
     */
    var userType: String = ""

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // "onBoarding" and "toLocalTransfer" both open HomeActivity with the extra "user" set to
        // "onBoarding" before finishing. Any other value only finishes.
        if (userType == "onBoarding") {
            startActivity(
                Intent(this@LocalTransferActivity, HomeActivity::class.java).putExtra(
                    "user",
                    "onBoarding"
                )
            )
            finish()
        } else if (userType == "toLocalTransfer") {
            startActivity(
                Intent(this@LocalTransferActivity, HomeActivity::class.java).putExtra(
                    "user",
                    "onBoarding"
                )
            )
            finish()
        } else {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bars are coloured white before the layout is inflated, unlike the other screens,
        // which colour them after setContentView.
        AnimationState.applySystemBarColors(
            this@LocalTransferActivity,
            R.color.white,
            R.color.white,
            true
        )

        // Every listed ID must exist, and each view must match its cast class, or onCreate throws.
        val view = layoutInflater.inflate(2131558444, null, false)
        // Every view of the layout must exist; a missing one fails with its resource name
        fun requiredView(id: Int): View = ViewBindings.findChildViewById<View>(view, id) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val firstOptionLayout = requiredView(2131362071) as ConstraintLayout
        val secondOptionLayout = requiredView(2131362072) as ConstraintLayout
        requiredView(2131362352) as ImageView
        requiredView(2131362353) as ImageView
        val backButton = requiredView(2131362427) as ImageView
        requiredView(2131362440) as ImageView
        requiredView(2131362454) as ConstraintLayout
        val helpText = requiredView(2131362455) as TextView
        val adContainer = requiredView(2131362539) as FrameLayout
        requiredView(2131362595) as LinearLayout
        requiredView(2131362596) as LinearLayout
        val root = view as ConstraintLayout
        val shimmerLayout = requiredView(2131363098) as ShimmerFrameLayout
        requiredView(2131363295) as TextView
        requiredView(2131363296) as TextView
        requiredView(2131363299) as TextView
        requiredView(2131363300) as TextView
        requiredView(2131363330) as ConstraintLayout
        requiredView(2131363527) as TextView
        binding = ReceiverViewsBinding(
            root,
            firstOptionLayout,
            secondOptionLayout,
            backButton,
            helpText,
            adContainer,
            shimmerLayout
        )

        this@LocalTransferActivity.enableEdgeToEdge()
        setContentView(binding!!.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root, ActivityCallbackDispatcher(this@LocalTransferActivity, 5))
        // One set of slide animations is built here and shared by both option actions.
        val animOptions =
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_up, R.anim.slide_down)
        val eventLogger = EventLogger(this@LocalTransferActivity, 25)
        eventLogger.logEvent(AnalyticsKeys.localTransferOpened, "true")
        userType = (getIntent().getStringExtra("user") as String?).toString()

        Log.e("TAG", "onCreate intent: " + this@LocalTransferActivity.getIntent())

        // With both ad sources off, the shimmer is set to View.GONE.
        if(!App.primaryAdsEnabled && !App.secondaryAdsEnabled){
            (binding.shimmerLayout as ShimmerFrameLayout).setVisibility(View.GONE)
            (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            (binding.shimmerLayout as ShimmerFrameLayout).hideShimmer()
        } else{
            // The native ad loads into adContainer at LARGE size with a ClickAction built with
            // code 16.
            if(AnimationState.canShowAds(this@LocalTransferActivity)){
                BannerAds.loadNativeAd(this, binding.adContainer, AdHolder.localTransferNative, AdSize2.LARGE, ClickAction(this, 16))
            }else{
                (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (binding.shimmerLayout as ShimmerFrameLayout).hideShimmer()
                (binding.shimmerLayout as ShimmerFrameLayout).setBackgroundColor(ContextCompat.getColor(this@LocalTransferActivity, R.color.white))
            }
        }

        val string = getString(R.string.help_center)
        val spannableString = SpannableString(string)
        // 11 is the length of "Help Center". If it starts at index 10, the span covers indices 10
        // to 21.
        val helpCenterIndex = string.indexOf("Help Center")
        // The link text can be missing from a translated string
        if (helpCenterIndex >= 0) {
            spannableString.setSpan(
                ClickableLinkSpan(
                    this,
                    3
                ), helpCenterIndex, helpCenterIndex + 11, 33
            )
        }
        binding.helpText.setText(spannableString)
        // Without LinkMovementMethod the TextView would not deliver touches to the clickable span.
        binding.helpText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.backButton.setOnClickListener(
            ViewClickHandler(
                this,
                5
            )
        )
        // The second option gets code 0 and the first gets code 1, both with the same animation
        // options.
        binding.secondOptionLayout.bindClickListener(
            LocalTransferOptionsAction(this, animOptions, 0)
        )
        binding.firstOptionLayout.bindClickListener(
            LocalTransferOptionsAction(
                this,
                animOptions,
                1
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Either flag in "my_prefs" hides the shimmer on every resume. Missing flags count as
        // false. The ad container itself is left as it is.
        if (getSharedPreferences(
                "my_prefs",
                0
            ).getBoolean("is_premium", false) ||
            getSharedPreferences(
                "my_prefs",
                0
            ).getBoolean("is_reward", false)
        ) {
            (binding.shimmerLayout as ShimmerFrameLayout).setVisibility(View.GONE)
        }
    }

    companion object {
        const val CODE = 0
    }

}

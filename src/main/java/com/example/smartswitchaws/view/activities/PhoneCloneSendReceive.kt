/*
 * Shows the send-or-receive choice screen. onCreate reads the "user" extra, turns the "Help
 * Center" phrase in the info text into a clickable span, and wires the back, options, send and
 * receive buttons to one listener class distinguished by indices 0 to 3. A lifecycle-bound
 * callback handles the system back press. onResume chooses whether the banner container is hidden
 * or a medium banner is requested, based on the premium and reward preferences, the ad flags and
 * connectivity.
 */
package com.example.smartswitchaws.view.activities

import ads.BannerAdManager
import app.util.EventLogger
import app.listeners.ActivityHost
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.databinding.PhoneCloneSendReceiveBinding
import app.backup.AnalyticsKeys
import app.backup.AnimationState as AppUtils
import androidx.activity.enableEdgeToEdge
import app.home.actions.ClickableLinkSpan
import app.home.actions.NavigationBackCallback
import androidx.core.view.ViewCompat
import app.listeners.SendReceiveClickListener
import app.listeners.ActivityCallbackDispatcher
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View

class PhoneCloneSendReceive : ActivityHost() {

    lateinit var binding: PhoneCloneSendReceiveBinding

    /**
     * Filled in onCreate from the "user" extra. It is never Kotlin null.
     */
    var userType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Bar colors are set before the layout is inflated and before edge-to-edge is enabled.
        AppUtils.setStatusAndNavColor(this, R.color.main_color, R.color.main_color, true)

        binding = PhoneCloneSendReceiveBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this, 11))
        Log.e("TAG", "onCreate of PhoneCloneSendReceive")

        // toString() on a null String? returns the text "null", so a missing extra becomes that
        // four-letter string rather than null.
        userType = (intent.getStringExtra("user") as String?).toString()
        Log.e("TAG", "onCreate intent: $intent")


        val eventLogger = EventLogger(this, 25)
        eventLogger.logEvent(AnalyticsKeys.SEND_RECEIVE_SHOWN, "true ")

        // Setup TextView with clickable link
        try {
            val originalString: String = getString(R.string.please_check)
            val spannableString = SpannableString(originalString)
            val targetWord = "Help Center"
            // indexOf is case-sensitive. If a translated string lacks this exact phrase, the
            // result is -1 and the text is shown without a link.
            val startIndex: Int = originalString.indexOf(targetWord)

            if (startIndex >= 0) {
                // For example, a startIndex of 10 gives an endIndex of 21, because "Help Center"
                // has 11 characters.
                val endIndex = startIndex + targetWord.length
                val clickableSpan =
                    ClickableLinkSpan(
                        this@PhoneCloneSendReceive,
                        5
                    )
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not
                // covered by it.
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                Log.e(
                    "PhoneCloneSendReceive",
                    "Target text '$targetWord' not found in info string"
                )
            }

            binding.phoneCloneInfoTxt.text = spannableString
            // LinkMovementMethod passes touches to the span. The transparent highlight color below
            // hides the tint when the link is tapped.
            binding.phoneCloneInfoTxt.movementMethod = LinkMovementMethod.getInstance()
            binding.phoneCloneInfoTxt.highlightColor = Color.TRANSPARENT
            binding.phoneCloneInfoTxt.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
        }


        val onBackButtonClick = SendReceiveClickListener(this, 0)
        binding.backBtn.setOnClickListener(onBackButtonClick)


        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, NavigationBackCallback(this, 2))

        val onOptionsButtonClick = SendReceiveClickListener(this, 1)
        binding.optionsBtn.setOnClickListener(onOptionsButtonClick)


        // Send Button Logic
        val onSendActionClick = SendReceiveClickListener(this, 2)
        binding.sendBtn.setOnClickListener(onSendActionClick)

        // Receive Button Logic
        val onReceiveActionClick = SendReceiveClickListener(this, 3)
        binding.receiveBtn.setOnClickListener(onReceiveActionClick)
    }

    /**
     * Visibility is set in two independent passes. Premium or reward users get the banner hidden
     * first. Then, if ads are enabled and the device is online, a medium banner is requested;
     * otherwise the banner is hidden. Nothing here sets the banner to VISIBLE.
     */
    override fun onResume() {
        val myPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
        var isRewardPremium = myPrefs.getBoolean("is_premium", false)
        if (!isRewardPremium) {
            val myPrefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
            if (myPrefs.getBoolean("is_reward", false)) {
                binding.bannerContainer.visibility = View.GONE
            }
        } else {
            binding.bannerContainer.visibility = View.GONE
        }


        if (App.adsEnabled || App.extraAdsEnabled) {
            if (AppUtils.checkedInternetConnection(this)) {
                BannerAdManager.loadMediumBanner(
                    this,
                    binding.bannerContainer,
                    null,
                    12
                )
            } else {
                binding.bannerContainer.visibility = View.GONE
            }
        } else {
            binding.bannerContainer.visibility = View.GONE
        }

        super.onResume()
    }

    /**
     * Nothing in this file reads this constant.
     */
    companion object {
        /** The screen's code, as the other screens have one; the click listener reads it. */
        const val initialValue = 0
    }
}

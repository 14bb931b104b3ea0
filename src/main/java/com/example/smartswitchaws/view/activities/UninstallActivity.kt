package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import app.listeners.ActivityHost
import app.listeners.UninstallBindingProvider
import app.listeners.UninstallClickListener
import app.listeners.UninstallReasonClickListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ActivityUninstallBinding

/**
 * The uninstall shortcut's screen: the user picks why they leave (UninstallReasonClickListener),
 * then either keeps the app and goes home after an interstitial (UninstallClickListener 0 and 1),
 * or, with a reason picked, is sent to the app's system settings page to uninstall it
 * (UninstallClickListener 2), the reason being logged.
 */
class UninstallActivity : ActivityHost() {

    /** Built by UninstallBindingProvider mode 3 from the uninstall layout. */
    private val binding: ActivityUninstallBinding by lazy {
        // The binding is built on first use, which is setContentView in onCreate.
        UninstallBindingProvider(this, 3).invoke() as ActivityUninstallBinding
    }

    /** The picked reason's event name (e.g. "Too_Many_Ads"); empty until one is picked. */
    @JvmField
    var selectedReason: String = ""

    /** [selectedReason] under the name the reason rows set it by. */
    var reason: String
        get() = selectedReason
        set(value) {
            selectedReason = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Rows two to five carry the four reasons, indexed 0 to 3. The first row is the
        // keep-the-app action, not a reason.
        binding.secondLayout.setOnClickListener(UninstallReasonClickListener(this, binding, 0))
        binding.thirdLayout.setOnClickListener(UninstallReasonClickListener(this, binding, 1))
        binding.fourthLayout.setOnClickListener(UninstallReasonClickListener(this, binding, 2))
        binding.fifthLayout.setOnClickListener(UninstallReasonClickListener(this, binding, 3))

        // The top image, the first row and the bottom button map to kinds 0, 1 and 2. Only kind 2
        // leads to uninstalling.
        binding.firstImage.setOnClickListener(UninstallClickListener(this, 0))
        binding.firstLayout.setOnClickListener(UninstallClickListener(this, 1))
        binding.button.setOnClickListener(UninstallClickListener(this, 2))

        // Back leaves the way the top back arrow does: home, after the interstitial.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // firstImage is passed as the clicked view, so back behaves exactly like tapping
                // it.
                UninstallClickListener(this@UninstallActivity, 0).onClick(binding.firstImage)
            }
        })
    }

    /** Ticks the picked reason's mark and clears the other three. */
    fun selectReason(selected: ImageView) {
        // Marks are compared by identity. A view not among these four leaves all four unticked.
        val marks = arrayOf(binding.checkAds, binding.checkFeature, binding.checkNoNeed, binding.checkTooSlow)
        for (mark in marks) {
            val icon = if (mark === selected) R.drawable.ic_checked else R.drawable.ic_uncheck
            mark.setImageDrawable(ContextCompat.getDrawable(this, icon))
        }
    }

    companion object {
        /**
         * Read by this screen's listeners before they act (a value R8 left in their code). The
         * screen asks no other screen for a result, so there is no request code: 0.
         */
        const val initialValue = 0
    }
}

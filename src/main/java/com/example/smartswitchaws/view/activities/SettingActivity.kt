/*
 * Builds the settings screen. It binds the layout through RewardStepViews, shows the app's version
 * name and wires each settings row to a SettingClickListener, each with its own code. A paged view
 * backed by OnboardingPagerAdapter reports page changes to UiActionHandler. Each time the screen
 * resumes, it rebuilds a three-dot page indicator from the "position" value stored in "my_prefs".
 */
package com.example.smartswitchaws.view.activities

import androidx.core.content.ContextCompat
import bindings.RewardStepViews
import androidx.core.view.ViewCompat
import app.home.actions.OnboardingPagerAdapter
import app.home.actions.SpacingItemDecoration
import app.home.actions.UiActionHandler
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.SettingClickListener
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.smartswitchaws.R
import androidx.activity.enableEdgeToEdge

class SettingActivity : ActivityHost() {
    lateinit var binding: RewardStepViews

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and wrapped by RewardStepViews.bind; the view becomes content
        // only at setContentView below.
        val rootView = layoutInflater.inflate(R.layout.activity_setting, null, false)
        binding = RewardStepViews.bind(rootView)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            ActivityCallbackDispatcher(
                this,
                15
            )
        )
        try {
            // getPackageInfo throws NameNotFoundException if the package is not found, and that is
            // caught below; versionName may be null, and TextView shows null as empty text.
            val version: String? =
                packageManager.getPackageInfo(packageName, 0).versionName
            Log.e("TESTAG", "permissionOkDialog: $version")
            binding.versionText.setText(version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val pagerAdapter = OnboardingPagerAdapter(
            this@SettingActivity, 2
        )

        binding.pager.adapter = pagerAdapter
        binding.pager.registerOnPageChangeCallback(UiActionHandler(this, 5))
        // The spacing comes from the _20sdp dimension, converted to pixels for this device.
        val itemDecoration = SpacingItemDecoration(
            this@SettingActivity.resources.getDimensionPixelSize(
                R.dimen._20sdp
            )
        )
        binding.pager.addItemDecoration(itemDecoration)
        binding.backButton.setOnClickListener(SettingClickListener(this, 2))
        binding.languageLayout.setOnClickListener(SettingClickListener(this, 3))
        binding.privacyPolicyLayout.setOnClickListener(SettingClickListener(this, 4))
        binding.rateUsLayout.setOnClickListener(SettingClickListener(this, 5))
        binding.feedbackLayout.setOnClickListener(SettingClickListener(this, 6))
        binding.shareAppLayout.setOnClickListener(SettingClickListener(this, 7))
        binding.termsLayout.setOnClickListener(SettingClickListener(this, 8))
        binding.moreAppsLayout.setOnClickListener(SettingClickListener(this, 9))
        binding.premiumIcon.setOnClickListener(SettingClickListener(this, 0))
        binding.premiumLayout.setOnClickListener(SettingClickListener(this, 1))
    }

    public override fun onResume() {
        super.onResume()
        val prefs =
            getSharedPreferences("my_prefs", MODE_PRIVATE)
        val position = prefs.getInt("position", 0)
        // onResume runs on every return to the screen, so the old dots are cleared first;
        // otherwise three more would pile up each time.
        binding.indicatorLayout.removeAllViews()
        val imgs = arrayOfNulls<ImageView>(3)
        for (i in 0..2) {
            imgs[i] = ImageView(this)
            // LayoutParams takes raw pixels, so the 16 by 16 dots and 8 pixel margins change
            // physical size with screen density.
            val layoutParams = LinearLayout.LayoutParams(16, 16)
            layoutParams.setMargins(8, 0, 8, 0)
            if (imgs[i] != null) imgs[i]!!.layoutParams = layoutParams
            Log.e("TESTTAG", "POS $position")
            Log.e("TESTTAG", "POS1 $i")
            // A saved position of 1 marks the middle dot; with no saved value the default 0 marks
            // the first, and any value outside 0..2 leaves all three dots normal.
            if (i == position) {
                if (imgs[i] != null) imgs[i]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@SettingActivity,
                        R.drawable.ic_indicator_selected
                    )
                )

            } else {
                if (imgs[i] != null) imgs[i]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@SettingActivity,
                        R.drawable.ic_indicator_normal
                    )
                )
            }
            binding.indicatorLayout.addView(imgs[i])
        }
    }
}

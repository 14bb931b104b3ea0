/*
 * Lets the user pick the app language from a two-column grid of entries with flags. The saved code
 * in the "my_prefs" preferences is marked as selected; if none is saved, English is chosen and
 * saved. The save button shows the chosen language's name. Pressing it reads the saved code again,
 * hands it to any waiting pendingDialog callback, applies the locale, opens onboarding with the
 * caller's source key and then finishes. Non-premium users may see a banner or native ad,
 * depending on App flags. Back presses are swallowed, so save is the only way forward.
 */
package com.example.smartswitchaws.view.activities

import kotlin.Function1
import ads.AdSize2
import ads.BannerAdManager
import ads.BannerAds
import app.util.EventLogger
import databinding.LocalizationBinding
import androidx.core.view.ViewCompat
import app.backup.AnimationState
import app.backup.AnalyticsKeys as Constants
import app.backup.bindClickListener
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.ItemComparator
import app.listeners.LanguageAdapter
import app.listeners.LanguageItem
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import androidx.activity.enableEdgeToEdge
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import java.util.ArrayList
import android.content.Intent
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1

class LocalizationScreen : ActivityHost() {

    /**
     * Read from "is_premium" in onCreate; true hides the ad container without loading anything.
     */
    private var isPremium: Boolean = false
    /**
     * Passed on unchanged to onboarding as the "fromKeaay" extra when the user saves.
     */
    private var sourceKey: String =""
    private lateinit var binding: LocalizationBinding
    lateinit var languageAdapter: LanguageAdapter

    companion object {
        /**
         * Callback waiting for the chosen language. It receives the saved code once and is then
         * cleared, so a second save does not call it again.
         */
        var pendingDialog: Function1<Any?, Any?>? = null
        /**
         * Set to true only when onCreate found no saved code and wrote "en". onResume, which runs
         * after onCreate, sets it back to false.
         */
        var languageDefaulted = false

        /** Set once the language list has bound a row (LanguageAdapter). */
        var flagBound = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = LocalizationBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this , 7))
        EventLogger(this , 25 ).logEvent(Constants.OPEN_ACTIVITY , "true")

            AnimationState.applySystemBarColors(
            this, 2131100558, 2131100558,
            true
        )



        var recyclerView =  binding.recyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        var languageCodes = ArrayList<LanguageItem>()


        languageCodes.add(LanguageItem(R.drawable.uk, "English", "en"))
        languageCodes.add(LanguageItem(R.drawable.ksa, "Arabic", "ar"))
        languageCodes.add(LanguageItem(R.drawable.bang, "Bengali", "bn"))
        languageCodes.add(LanguageItem(R.drawable.spain, "Spanish", "es"))
        languageCodes.add(LanguageItem(R.drawable.french, "French", "fr"))
        languageCodes.add(LanguageItem(R.drawable.india, "Hindi", "hi"))
        languageCodes.add(LanguageItem(R.drawable.indonesia, "Indonesian", "in"))
        languageCodes.add(LanguageItem(R.drawable.italy, "Italian", "it"))
        languageCodes.add(LanguageItem(R.drawable.japan, "Japanese", "ja"))
        languageCodes.add(LanguageItem(R.drawable.korea, "Korean", "ko"))
        languageCodes.add(LanguageItem(R.drawable.portugal, "Portuguese", "pt"))
        languageCodes.add(LanguageItem(R.drawable.russia, "Russian", "ru"))
        languageCodes.add(LanguageItem(R.drawable.china, "Chinese", "zh"))
        languageCodes.add(LanguageItem(R.drawable.turkey, "Urdu", "ur"))



        val languageCode = getSharedPreferences("my_prefs", MODE_PRIVATE)
            .getString("selected_language_code", "")!!



        if (languageCode.isEmpty()) {
            // Nothing saved yet → force "en"
            languageCodes.find { it.lanCode == "en" }?.selected = true
            getSharedPreferences("my_prefs", MODE_PRIVATE)
                .edit()
                .putString("selected_language_code", "en")
                .apply()
            languageDefaulted = true
        } else {
            // Something saved → mark corresponding as selected
            languageCodes.find { it.lanCode == languageCode }?.selected = true
        }

        // The list is reordered by ItemComparator before binding; with one entry or none there is
        // nothing to sort.
        if (languageCodes.size > 1) {
            languageCodes.sortWith(ItemComparator())
        }

        languageAdapter = LanguageAdapter(this, languageCodes , binding.saveButton) {
        }

        // Right after the default branch writes "en" with apply(), this read already returns "en",
        // because apply updates the in-memory preferences at once and writes to disk later.
        binding.saveButton.text =
            AnimationState.getLanguageName(getSharedPreferences("my_prefs", MODE_PRIVATE)
                .getString("selected_language_code", "")!!)



        recyclerView.adapter = languageAdapter

        // As in the default case, a missing extra becomes the string "null", and that is what
        // onboarding then receives.
        sourceKey = (intent.getStringExtra("fromkeyaaaaa") as String?).toString()

        val pref = this.getSharedPreferences("my_prefs", MODE_PRIVATE)
        isPremium = pref.getBoolean("is_premium", false)






        // Ads load only for non-premium users when both App.adsEnabled and App.bannerEnabled are
        // on. App.useMediumBanner picks the medium banner over the large native ad, and every
        // other case hides the container.
        if (!isPremium) {
            if (App.adsEnabled && App.bannerEnabled) {
                Log.e("TESTTAG", "Banner Rect called: ")

                if (App.useMediumBanner) {
                    BannerAdManager.loadMediumBanner(
                        this,
                        binding.adContainer,
                        BannerAdManager.largeAdUnitId, App.mediumBannerId
                    )
                } else {
                    BannerAds.loadNativeAd(this, binding.adContainer, App.bannerAdUnitId , AdSize2.LARGE)
                }
            } else {
                binding.adContainer.visibility = View.GONE
            }
        }
        else{
            binding.adContainer.visibility = View.GONE
        }

        // Calling finish() after starting onboarding drops this screen from the back stack, so
        // going back does not show the picker again.
        binding.saveButton.bindClickListener {
            startMarkOneActivity(sourceKey)
            finish()

        }

        }

    /**
     * Leaves the language step for onboarding (OnBoardingActivity1), passing on where the user
     * came from. The language the list saved is applied to the app first, and the screen waiting
     * in pendingDialog is told that the choice is made.
     */
    private fun startMarkOneActivity(source: String) {
        // The "en" default and the elvis fallback both cover a missing key, so code is never null
        // here.
        val code = getSharedPreferences("my_prefs", MODE_PRIVATE)
            .getString("selected_language_code", "en") ?: "en"
        pendingDialog?.invoke(code)
        pendingDialog = null
        LanguageActivity.setLocale(code)
        startActivity(Intent(this, OnBoardingActivity1::class.java).putExtra("fromKeaay", source))
    }

    override fun onDestroy() {
        super.onDestroy()

        binding.bannerContainer.removeAllViews()
    }

    override fun onResume() {

        languageDefaulted = false
        super.onResume()
    }

    /**
     * Does not call super, so the system back action does nothing on this screen.
     */
    override fun onBackPressed() {

    }

}

/*
 * Lets the user pick the app language from a two-column grid of fourteen entries, with the saved
 * choice preselected, or English on first run. The adapter's tap callback writes the companion
 * languageCode, which loadLanguages also seeds. Done, and Next once its progress reaches 100,
 * check that this code matches a selected row in the adapter's list and save it. They then go
 * through showAdThenNext to moveToNext, which applies the locale and either opens onboarding or
 * finishes. A shared loading dialog shows for up to three seconds, and a banner loads unless the
 * premium flag is saved.
 */
package com.example.smartswitchaws.view.activities.locales

import ads.AdSize2
import ads.BannerAdManager
import ads.BannerAds
import ads.InterstitialAdManager
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.backup.AnimationState
import app.databinding.LanguageBinding
import app.listeners.LanguageAdapter
import app.listeners.LanguageItem
import app.listeners.ItemComparator
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import java.util.ArrayList

@Suppress("DEPRECATION")
class LanguageActivity : AppCompatActivity() {
    private val binding : LanguageBinding by lazy { LanguageBinding.inflate(layoutInflater) }

    private lateinit var adapter: LanguageAdapter
    private var isPremium = false
    companion object {
        /**
         * Parses language as a comma-separated language tag list, such as "en" or "fr", and
         * applies it to the whole app through AppCompat's per-app locale support.
         */
        fun setLocale(language: String) {
            val appLocale = LocaleListCompat.forLanguageTags(language)
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
        @SuppressLint("StaticFieldLeak")
        private var loadingDialog: Dialog? = null
        /**
         * Shared across instances; loadLanguages and the adapter's tap callback write it, and both
         * buttons and moveToNext read it.
         */
        var languageCode = "en"
    }
    
    private var languages = arrayListOf<LanguageItem>()
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // Pads the root by the system bar sizes so edge-to-edge content stays clear of the status
        // and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        try {
            // Created only once, so a later instance reuses the existing dialog and the owner
            // stays the activity that created it.
            if (loadingDialog == null) {
                loadingDialog = Dialog(this)
                loadingDialog!!.setContentView(R.layout.newdesign_loading_bg)
                loadingDialog?.setCancelable(false)
                loadingDialog?.setOwnerActivity(this)

                loadingDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            if (loadingDialog != null && !loadingDialog!!.isShowing && !isFinishing) {
                loadingDialog?.show()
            }
        } catch (e: Exception) {
            // the loading dialog is optional; failures are ignored
        }

        val sharedPreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
         isPremium = sharedPreferences.getBoolean("is_premium", false)

        AnimationState.logScreenEvent(this, "LocalizationActivity")
        // A missing extra becomes the text "null" here, which matches neither "start" nor "dash":
        // Done stays visible, back calls finishAffinity and moveToNext just finishes.
        fromScreen = (intent.getStringExtra("from") as String?).toString()

        if (fromScreen == "start") {
            binding.doneButton.visibility = View.GONE
        } else {
            binding.doneButton.visibility = View.VISIBLE
        }

        // Dismisses the loading dialog after 3000 ms if it is still showing, whatever the ads have
        // done by then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }, 3000)


        if (isPremium){
            binding.adFrame.visibility = View.GONE
        } else {
            // App.useLanguageBanner chooses between two banner loaders with different unit ids and
            // sizes.
            if (App.useLanguageBanner) {
                BannerAdManager.loadAd(
                    this,
                    binding.adFrame,
                    App.languageBannerId,
                    4
                )

            } else {
                BannerAds.loadAd(
                    this,
                    binding.adFrame,
                    App.languageAdId,
                    AdSize2.LARGE
                )

            }


        }

        // Each loadLanguages call rereads the saved code and resets languageCode, so the adapter
        // gets a fresh list with the same row selected.
        languages = loadLanguages()


        // RecyclerView setup
        binding.languageRecycler.layoutManager = GridLayoutManager(this, 2)
        adapter = LanguageAdapter(this, loadLanguages(), binding.nextButton)
        { item ->
            languageCode = item.lanCode
        }
        binding.languageRecycler.adapter = adapter
        // Done and Next check the rows the user tapped, which live in the adapter's list.
        languages = adapter.languages

        binding.doneButton.setOnClickListener {
            val curSelected = languageCode
            // indexOfFirst gives -1 when no row matches; getOrNull(-1) is null, so the toast is
            // shown instead of moving on.
            val langIndex = languages.indexOfFirst {
                it.lanCode.equals(curSelected, ignoreCase = true)
            }
            if ((languages.getOrNull(langIndex)?.selected == true)) {

                // Saved before leaving so the next loadLanguages call preselects this code.
                val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
                prefs.edit { putString("selected_language_code", curSelected) }



                showAdThenNext()
            } else {
                Toast.makeText(this, "Please select a language", Toast.LENGTH_SHORT).show()
            }

        }
        binding.nextButton.setOnClickListener {
            // Taps do nothing until the button's progress is exactly 100.
            if (binding.nextButton.progress == 100) {

                val curSelected = languageCode
                val langIndex = languages.indexOfFirst {
                    it.lanCode.equals(curSelected, ignoreCase = true)
                }
                if (langIndex >= 0 && languages.getOrNull(langIndex)?.selected == true) {

                    val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
                    prefs.edit { putString("selected_language_code", curSelected) }

                    // Reset so the button starts empty if this screen is shown again.
                    binding.nextButton.progress = 0
                    showAdThenNext()
                } else {
                    Toast.makeText(this, "Please select a language", Toast.LENGTH_SHORT).show()
                }
            }


        }


        onBackPressedDispatcher.addCallback(this,object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                // From "dash", back returns to LocalizationScreen; from anywhere else it closes
                // this activity and those below it in the task.
                if(fromScreen.equals("dash")){
                    startActivity(Intent(this@LanguageActivity, LocalizationScreen::class.java))
                    finish()
                }else{
                    finishAffinity()
                }

            }

        })



    }

    override fun onDestroy() {
        // Only the instance that created the shared dialog dismisses and drops it, so destroying
        // another instance leaves it alone.
        if (loadingDialog?.ownerActivity === this) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        super.onDestroy()
    }

    private var fromScreen = "dash"

    /**
     * Builds the fourteen rows, marks one as selected and sets languageCode to match. With nothing
     * saved it selects English, saves "en" and sets LocalizationScreen.languageDefaulted. With a
     * saved code such as "fr" it selects French; a saved code that is not in the list leaves every
     * row unselected, while languageCode still takes that code. The list is then ordered by
     * ItemComparator.
     */
    private fun loadLanguages(): ArrayList<LanguageItem> {

        val list = ArrayList<LanguageItem>()

        list.add(LanguageItem(R.drawable.australia, "English", "en"))
        list.add(LanguageItem(R.drawable.saudi_arab, "Arabic", "ar"))
        list.add(LanguageItem(R.drawable.bangladesh, "Bengali", "bn"))
        list.add(LanguageItem(R.drawable.spain, "Spanish", "es"))
        list.add(LanguageItem(R.drawable.france, "French", "fr"))
        list.add(LanguageItem(R.drawable.india, "Hindi", "hi"))
        list.add(LanguageItem(R.drawable.indonesia, "Indonesian", "in"))
        list.add(LanguageItem(R.drawable.italy, "Italian", "it"))
        list.add(LanguageItem(R.drawable.japan, "Japanese", "ja"))
        list.add(LanguageItem(R.drawable.korea, "Korean", "ko"))
        list.add(LanguageItem(R.drawable.portugal, "Portuguese", "pt"))
        list.add(LanguageItem(R.drawable.russia, "Russian", "ru"))
        list.add(LanguageItem(R.drawable.china, "Chinese", "zh"))
        list.add(LanguageItem(R.drawable.pakistan, "Urdu", "ur"))



        val prefs = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val savedLangCode = prefs.getString("selected_language_code", "")!!

        if (savedLangCode.isEmpty()) {
            list.firstOrNull { it.lanCode == "en" }?.selected = true

            val p = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            p.edit { putString("selected_language_code", "en") }
            LocalizationScreen.languageDefaulted = true


            languageCode = "en"
        } else {
            list.firstOrNull { it.lanCode == savedLangCode }?.selected = true
            languageCode = savedLangCode

        }
        if (list.size > 1) {
            list.sortWith(ItemComparator());
        }

        return list
    }
    /**
     * The interstitial shows only when the language interstitial is enabled and the screen was
     * opened from "dash". Otherwise moveToNext runs at once; with an ad, it runs after the ad is
     * dismissed or fails.
     */
    fun showAdThenNext() {

            if (!App.isLanguageInterEnabled) {

                moveToNext()
            }



            else {
                if (fromScreen == "dash") {

                    Log.e("Inter", "Inter move")

                    InterstitialAdManager.showInterstitial(
                        this,
                        App.languageInterId,
                        onAdDismissed = {
                            moveToNext()
                        },
                        onAdFailed = {
                            moveToNext()
                        }
                    )

                } else moveToNext()


            }




            }


    /**
     * Expects languageCode to match a row in languages, which both buttons check first. The toast
     * shows that row's name followed by the "selected" string. From "dash" it opens
     * OnBoardingActivity1 with "fromKeaay" set to "dash"; from any other origin it just finishes.
     */
    fun moveToNext() {
        Log.e("TAG", "moveToNext: subcs")
        setLocale(languageCode)

        val languageIndex =
            languages.indexOfFirst { it.lanCode.equals(languageCode, ignoreCase = true) }
        var blogN =
            languages[languageIndex].countryName + " " + getString(R.string.selected)

        Toast.makeText(
            this,
            blogN,
            Toast.LENGTH_SHORT
        ).show()

        if (fromScreen == "dash") {
            startActivity(
                Intent(this, OnBoardingActivity1::class.java)
                    .putExtra(
                        "fromKeaay",
                        "dash"
                    )
            )
            finish()

        } else {
            finish()
        }


    }
    }

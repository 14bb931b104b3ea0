/*
 * Shows a help screen whose title depends on the "user_from" intent extra and whose pages come
 * from an OnboardingPagerAdapter in a ViewPager. A TabLayout is bound to the pager as a page
 * indicator with no labels. Everything is set up once in onCreate, and the back button only
 * finishes the activity.
 */
package com.example.smartswitchaws.view.activities

import A3.ActivityHelpBinding
import app.home.actions.OnboardingPagerAdapter
import androidx.core.view.ViewCompat
import app.backup.AnimationState
import app.listeners.ActivityCallbackDispatcher
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator

class LocalTransferHelpActivity : AppCompatActivity() {
    /**
     * Inflated first thing in onCreate, before super.onCreate, and used for every view reference
     * after that; reading it before onCreate throws because it is lateinit.
     */
    lateinit var binding: ActivityHelpBinding

    private var userFrom: String = ""

    companion object{
        const val defaultMode: Int = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityHelpBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContentView(binding.root) // Set the root layout of the activity

        // Set a callback to handle window insets (e.g., status bar, navigation bar)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbackDispatcher(this , 6))
        AnimationState.applySystemBarColors(
            this, 2131100558, 2131100558,
            true
        )
        // A missing extra turns into the string "null" through toString(). That matches neither
        // known value, so the screen falls to the "Phone Clone" branch.
        userFrom = (intent.getStringExtra("user_from") as String?).toString()

        val adapter = OnboardingPagerAdapter(this , 1)
        binding.viewPager.adapter = adapter

        if(userFrom == "share_nearby"){

        }else if(userFrom == "remote"){

        }else{


        }
        binding.backButton.setOnClickListener {
           finish()
        }

        // The three branches differ only in the title. Each one attaches a mediator so the tab row
        // tracks the pager, with one tab per page and its text cleared.
        if(userFrom == "share_nearby"){
            binding.titleText.text = "Share NearBy"
             TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager
            ) { tab, position ->
                tab.text = null // No text labels
            }.attach()
        }else if(userFrom == "remote") {
            binding.titleText.text = "Share Remotely"
            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager
            ) { tab, position ->
                tab.text = null // No text labels
            }.attach()
        }else{
            binding.titleText.text = "Phone Clone"
            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager
            ) { tab, position ->
                tab.text = null // No text labels
            }.attach()
        }

    }

}

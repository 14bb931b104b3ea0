/*
 * Hosts two history pages in R.id.frame and shows one of them, chosen by the "navigation" intent
 * extra, labelling the title button to match. Both fragments are created in onCreate and kept in
 * fields. The getters and showChildFragment let the title menu switch between them later through
 * the same replace transaction. The back and title buttons get HistoryClickListener instances with
 * codes 0 and 1.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.text.SpannableString
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.backup.AnimationState
import app.listeners.ActivityHost
import com.example.smartswitchaws.R
import androidx.core.view.ViewCompat
import app.home.actions.HistoryFragment
import app.home.actions.HistoryFragment2
import app.listeners.ActivityCallbackDispatcher
import app.listeners.HistoryClickListener
import share.ShareBinding
import androidx.activity.enableEdgeToEdge

class HistoryScreen : ActivityHost() {
    @JvmField
    var binding: ShareBinding? = null
    /**
     * Both fragments are null until onCreate creates them, so the getters below return null before
     * then.
     */
    private var historyFragment2: HistoryFragment2? = null
    private var historyFragment: HistoryFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareBinding.inflate(
            layoutInflater,
            null
        )
        this@HistoryScreen.enableEdgeToEdge()
        setContentView(if (binding != null) binding!!.root else null)
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root, ActivityCallbackDispatcher(this@HistoryScreen, 3))
        // A failure while colouring the system bars is swallowed, so the screen still opens.
        try {
            AnimationState.applySystemBarColors(
                this@HistoryScreen,
                R.color.statusBarColorFirst,
                R.color.statusBarColorFirst,
                true
            )
        } catch (e: Exception) {
            // error intentionally ignored
        }
        if (binding != null) {
            // A null state list animator removes the button's built-in elevation animation on
            // press and state changes.
            binding!!.titleButton.setStateListAnimator(null)
        }
        // "RemoteTransfer" shows HistoryFragment titled "Remote Transfer", and any other non-null
        // value shows HistoryFragment2 titled "Data Transfer". With no extra, no fragment is shown
        // and the frame stays empty.
        val navigateTo = getIntent().getStringExtra("navigation")

        historyFragment2 = HistoryFragment2()
        historyFragment = HistoryFragment()

        // Exceptions from a fragment transaction or the button casts are swallowed here, so the
        // click listeners below are still attached.
        try {
            if (navigateTo != null) {
                if (navigateTo == "RemoteTransfer") {
                    if (historyFragment != null) {
                        showFragment(historyFragment!!)
                    }
                    if (binding != null) {
                        val txt = binding!!.titleButton as AppCompatButton
                        // The activity title is set to a spannable copy of itself, which keeps its
                        // text unchanged. Only the button text below changes.
                        val spannable = SpannableString(getTitle())
                        setTitle(spannable)
                        txt.text = "Remote Transfer"
                    }
                } else {
                    if (historyFragment2 != null) {
                        showFragment(historyFragment2!!)
                    }
                    if (binding != null) {
                        val txt = binding!!.titleButton as AppCompatButton
                        val spannable = SpannableString(getTitle())
                        setTitle(spannable)
                        txt.text = "Data Transfer"
                    }
                }
            }
        } catch (e: Exception) {
            // error intentionally ignored
        }

        if (binding != null) {
            binding!!.backButton.setOnClickListener(HistoryClickListener(this@HistoryScreen, 0))
        }
        if (binding != null) {
            binding!!.titleButton.setOnClickListener(HistoryClickListener(this@HistoryScreen, 1))
        }
    }

    /**
     * Each call replaces whatever fragment the frame holds. The transaction is not added to the
     * back stack, so Back leaves the activity instead of returning to the previous page. commit()
     * is asynchronous and throws if it is called after the state has been saved.
     */
    fun showFragment(fragment: Fragment) {
        val fragmentManager = getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)
        fragmentTransaction.commit()
    }

    /** The data-transfer history, shown by the title menu's upload item. */
    val contentFragment: HistoryFragment2?
        get() = historyFragment2

    /** The remote-transfer history, shown by the title menu's download item. */
    val secondaryFragment: HistoryFragment?
        get() = historyFragment

    /** Shows [fragment] in place of the current one, as the title menu switches pages. */
    fun showChildFragment(fragment: Fragment) = showFragment(fragment)

    companion object {
        const val CODE = 0

        /** The companion's code under the name the click listener reads. */
        const val initialValue = CODE
    }
}

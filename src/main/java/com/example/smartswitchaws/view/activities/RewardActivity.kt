/*
 * Shows the referral reward screen, with a highlighted invite message, a stored referral ID, a
 * link field that can be filled from the clipboard, and a share button that sends a referral link.
 * onCreate loads the referral ID from preferences, or creates and saves one, before anything reads
 * it. It then passes the ID to listenToData, which attaches a real-time database listener under
 * referral/<id>. Reward progress arrives through FreeLimitManager.freeLimitState, and each
 * emission redraws the end date, the count, the progress bar and the five stage markers. The share
 * handler puts the same ID in the link, so the listener path and the shared link name the same
 * node.
 */
package com.example.smartswitchaws.view.activities

import app.util.EventLogger
import databinding.RewardStepViews
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.backup.FreeLimitManager
import utils.addValueRealTimeListener
import app.backup.getPrefString
import app.backup.setPrefString

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer

import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App

import java.util.UUID

class RewardActivity : AppCompatActivity() {

    companion object {
        const val defaultValue = 0
    }

    lateinit var binding: RewardStepViews
    /**
     * Holds the value saved under the firstGeneratedLink preference. An empty string means nothing
     * was saved, and then the link field is left untouched.
     */
    var generatedLink: String = ""
    /**
     * It is lateinit, so it must be assigned in onCreate before listenToData or the share handler
     * read it, or the read throws.
     */
    lateinit var referrerId: String // Store referrerId globally


    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = RewardStepViews.inflate(layoutInflater)

        enableEdgeToEdge()
        setContentView(binding.root)

        // Apply window insets
        val rootView = binding.root
        // Pads the root by the system bar insets so content drawn edge to edge does not sit under
        // the status or navigation bar. Returning the insets unchanged lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        EventLogger(this).logEvent(AnalyticsKeys.REWARD_SCREEN_OPENED, "true")

        //ClipBoard Manager
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Log the hashed Android ID
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Only the hash code of the device ID reaches the log, not the raw value.
        val hashedAndroidId = androidId.hashCode()

        Log.e(
            "RealtimeDB",
            "onCreate: androidId::$hashedAndroidId"
        )

        // Back button handling
        binding.backButton.setOnClickListener(View.OnClickListener {
            finish()
        })

        // Bar colouring is wrapped so an exception there is discarded and onCreate carries on.
        try {
            AnimationState.setSystemBarColors(
                this,
                R.color.reward_status_bar_color,
                R.color.reward_status_bar_color,
                true
            )
        } catch (e: Exception) {
        }

        val rewardTextBlue = ContextCompat.getColor(this, R.color.copy_text_color)


        // The span offsets below are character indexes into this exact string: 25–32 covers
        // "Install", 47–56 covers "ads-free " and 68–71 covers "60 ". Editing the wording shifts
        // them, and an end past the text length makes setSpan throw.
        val fullText =
            "Invite your 5 friends to Install the app & get ads-free version for 60 days"
        val spannable = SpannableString(fullText)

        // Highlight parts of the invite text by character range
        spannable.setSpan(
            ForegroundColorSpan(rewardTextBlue),
            25,
            32,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(rewardTextBlue),
            47,
            56,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(rewardTextBlue),
            68,
            71,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.inviteText.text = spannable

        // An empty saved value counts as no ID, so the first run creates a random UUID and stores
        // it. Later runs reuse it, which keeps the database path and the shared link the same
        // across launches.
        referrerId = getPrefString(this, "referrerId")
        if (referrerId == "") {
            referrerId = UUID.randomUUID().toString()
            setPrefString(this, "referrerId", referrerId)
        }
        generatedLink = getPrefString(this, "firstGeneratedLink")
        if (generatedLink != "") {
            generatedLink = getPrefString(this, "firstGeneratedLink")
            binding.linkInput.setText(generatedLink)
        }


        // Points the app-wide App.liveData at the free-limit LiveData, so code reading
        // App.liveData observes that same object.
        App.liveData = FreeLimitManager.freeLimitLiveData





        // Logs to confirm the listener is set up

        listenToData(referrerId)


        // Each emission is a pair whose first element carries currentStage, statusCount and text.
        // Observing with this activity as owner stops updates once it is destroyed.
        FreeLimitManager.freeLimitState.observe(this, Observer {


            // The third description is hidden at stage 0, and this observer never makes it visible
            // again for later stages.
            if (it.first.currentStage == 0) {
                binding.rewardDescription3.visibility = View.GONE
            }
            binding.activationDate.text = "till " + it.first.text
            binding.progress.text = it.first.statusCount.toString()
            // Each invite adds 20 to the bar, so a statusCount of 3 sets progress to 60 and 5 sets
            // it to 100.
            binding.progressBar.progress = it.first.statusCount.times(20)

            // Stage views are found from the root rather than through the binding. Each stageN
            // image is paired with its stageNCompleted label, and the two are always shown or
            // hidden together.
            var stage1 = binding.root.findViewById<ImageView>(R.id.stage1)
            var stage2 = binding.root.findViewById<ImageView>(R.id.stage2)
            var stage3 = binding.root.findViewById<ImageView>(R.id.stage3)
            var stage4 = binding.root.findViewById<ImageView>(R.id.stage4)
            var stage5 = binding.root.findViewById<ImageView>(R.id.stage5)


            var stage1Complete = binding.root.findViewById<TextView>(R.id.stage1Completed)
            var stage2Complete = binding.root.findViewById<TextView>(R.id.stage2Completed)
            var stage3Complete = binding.root.findViewById<TextView>(R.id.stage3Completed)
            var stage4Complete = binding.root.findViewById<TextView>(R.id.stage4Completed)
            var stage5Complete = binding.root.findViewById<TextView>(R.id.stage5Completed)



            try {
                // The stage is matched as a string. Stages 0 to 5 show that many leading pairs and
                // hide the rest; for example, stage 3 shows pairs 1–3 and hides pairs 4 and 5. Any
                // other value changes no visibility, and exceptions from the lookups or setters
                // are discarded.
                when (it.first.currentStage.toString()) {
                    "0" -> {
                        stage1.visibility = View.GONE
                        stage1Complete.visibility = View.GONE

                        stage2.visibility = View.GONE
                        stage2Complete.visibility = View.GONE

                        stage3.visibility = View.GONE
                        stage3Complete.visibility = View.GONE

                        stage4.visibility = View.GONE
                        stage4Complete.visibility = View.GONE

                        stage5.visibility = View.GONE
                        stage5Complete.visibility = View.GONE
                    }
                    "1" -> {
                        stage1.visibility = View.VISIBLE
                        stage1Complete.visibility = View.VISIBLE

                        stage2.visibility = View.GONE
                        stage2Complete.visibility = View.GONE

                        stage3.visibility = View.GONE
                        stage3Complete.visibility = View.GONE

                        stage4.visibility = View.GONE
                        stage4Complete.visibility = View.GONE

                        stage5.visibility = View.GONE
                        stage5Complete.visibility = View.GONE
                    }
                    "2" -> {
                        stage1.visibility = View.VISIBLE
                        stage1Complete.visibility = View.VISIBLE

                        stage2.visibility = View.VISIBLE
                        stage2Complete.visibility = View.VISIBLE

                        stage3.visibility = View.GONE
                        stage3Complete.visibility = View.GONE

                        stage4.visibility = View.GONE
                        stage4Complete.visibility = View.GONE

                        stage5.visibility = View.GONE
                        stage5Complete.visibility = View.GONE
                    }
                    "3" -> {
                        stage1.visibility = View.VISIBLE
                        stage1Complete.visibility = View.VISIBLE

                        stage2.visibility = View.VISIBLE
                        stage2Complete.visibility = View.VISIBLE

                        stage3.visibility = View.VISIBLE
                        stage3Complete.visibility = View.VISIBLE

                        stage4.visibility = View.GONE
                        stage4Complete.visibility = View.GONE

                        stage5.visibility = View.GONE
                        stage5Complete.visibility = View.GONE
                    }
                    "4" -> {
                        stage1.visibility = View.VISIBLE
                        stage1Complete.visibility = View.VISIBLE

                        stage2.visibility = View.VISIBLE
                        stage2Complete.visibility = View.VISIBLE

                        stage3.visibility = View.VISIBLE
                        stage3Complete.visibility = View.VISIBLE

                        stage4.visibility = View.VISIBLE
                        stage4Complete.visibility = View.VISIBLE

                        stage5.visibility = View.GONE
                        stage5Complete.visibility = View.GONE
                    }
                    "5" -> {
                        stage1.visibility = View.VISIBLE
                        stage1Complete.visibility = View.VISIBLE

                        stage2.visibility = View.VISIBLE
                        stage2Complete.visibility = View.VISIBLE

                        stage3.visibility = View.VISIBLE
                        stage3Complete.visibility = View.VISIBLE

                        stage4.visibility = View.VISIBLE
                        stage4Complete.visibility = View.VISIBLE

                        stage5.visibility = View.VISIBLE
                        stage5Complete.visibility = View.VISIBLE

                    }
                }
            } catch (e: Exception) {

            }


        })



        // The end icon of the input layout pastes clipboard text into the link field. A clipboard
        // with no clip and an item that yields no text both show the same alert.
        binding.inputLayout.setEndIconOnClickListener(View.OnClickListener {


            if (!(isClipboardEmpty(clipboard))) {
                val textToPaste = getClipboardText(clipboard)
                if (!textToPaste.isNullOrEmpty()) {
                    binding.linkInput.setText(textToPaste)
                } else {
                    AlertDialogHelper.show(this, "Clipboard Empty", "Clipboard is Empty")
                }
            } else {
                AlertDialogHelper.show(this, "Clipboard Empty", "Clipboard is Empty")
            }

        })


        binding.shareButton.setOnClickListener(View.OnClickListener {
            // Copies the field into a local so the string template below reads a stable value.
            val referrerId = referrerId // Use your generated UUID

            // Create the URL without any encoding
            val deepLink = "https://links.example/ref/$referrerId"

            // trimIndent drops the blank first and last lines of this raw string, and the link
            // appears twice in the message.
            val message = """
👋 Invite Your 5 Friends!

Share this special link by sending to each friend via WhatsApp, Email, or SMS.

$deepLink
your referral link:
$deepLink 

When they install, you’ll both get ad-free for 30 days! 🎉
""".trimIndent()

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, message)
            }
            // createChooser makes the system show the app picker each time instead of reusing a
            // default handler.
            startActivity(Intent.createChooser(shareIntent, "Share Link"))

        })


    }

    /**
     * Builds the reference referral/<referrerId> under App.realtimeDatabase and attaches the
     * addValueRealTimeListener extension, passing this activity. The ID must be the stored one so
     * the watched node matches the shared link.
     */
    private fun listenToData(referrerId: String) {
        // Use Custom UUID for the listener path
        val referralRef = App.realtimeDatabase.child("referral").child(referrerId)
        Log.e("RealtimeDB", "Listening to real-time updates for: $referralRef")
        referralRef.addValueRealTimeListener(this)

    }

    /** True when the clipboard holds no clip, or a clip without items. */
    private fun isClipboardEmpty(clipboard: ClipboardManager): Boolean {
        val clip = clipboard.primaryClip
        return !clipboard.hasPrimaryClip() || clip == null || clip.itemCount == 0
    }

    /** The first clipboard item as text (a copied link or any text), or null when it has none. */
    private fun getClipboardText(clipboard: ClipboardManager): String? {
        // takeIf guards getItemAt(0) against a clip with no items. coerceToText also turns URI or
        // intent items into text, and the method returns null when no item exists.
        val item = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0) ?: return null
        return item.coerceToText(this)?.toString()
    }


}

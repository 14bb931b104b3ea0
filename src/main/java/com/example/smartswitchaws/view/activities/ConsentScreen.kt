/*
 * Runs the consent screen. onCreate sets the layout and edge-to-edge insets, initializes
 * ConsentManager, styles the system bars and shows a bottom sheet that cannot be cancelled. It
 * then fills in the version label. The sheet's accept button stores consent and dismisses the
 * sheet. The "Privacy Policy" span in the sheet text and the btnPrivacy button both open a
 * separate privacy dialog that only its OK button closes. btnStart calls finishAffinity, which
 * ends this activity together with the activities below it in the task that share its affinity.
 */
package com.example.smartswitchaws.view.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ConsentBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.backup.getOpenCount
import app.backup.getPrefBoolean
import app.backup.setPrefBoolean
import consent.ConsentManager
import app.listeners.ActivityHost
import app.home.actions.DebouncedClickListener

class ConsentScreen : ActivityHost() {

    lateinit var binding: ConsentBinding
    /**
     * Assigned only when showBottomSheetDialog runs; handleConsentClick checks isInitialized
     * because it is public and could run before that.
     */
    lateinit var dialog: BottomSheetDialog
    /**
     * Replaced by a new Dialog on each showPrivacyDialog call, so it always refers to the most
     * recently opened privacy dialog.
     */
    lateinit var dialogPrivacy: Dialog

    companion object {
        /** Read by the privacy dialog's key listener (DialogKeyListener) for keys other than back. */
        var defaultFlag = false
    }

    /**
     * The user accepted on the consent sheet: the choice is stored ("isConsented", which lets
     * StartActivity skip the consent request on later launches) and the sheet closes.
     */
    fun handleConsentClick() {
        setPrefBoolean(this, "isConsented", true)
        if (::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /** Opens the privacy policy dialog, as the "Privacy Policy" link of the consent text does. */
    fun showConsentScreen() {
        showPrivacyDialog()
    }

    private fun showBottomSheetDialog() {
        dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val bottomSheetLayout = layoutInflater.inflate(R.layout.consent_bottomsheet, null)
        dialog.setContentView(bottomSheetLayout)

        val bottomSheetInternal = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheetInternal?.let {
            BottomSheetBehavior.from(it).apply {
                // -1 is BottomSheetBehavior's automatic peek height; with isHideable false and
                // wrap-content height, the sheet opens at its content's size and cannot be swiped
                // away.
                peekHeight = -1
                isHideable = false
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        bottomSheetLayout.findViewById<ConstraintLayout>(R.id.btnB).setOnClickListener {
            handleConsentClick()
        }
        showText(bottomSheetLayout)

        // Back presses and outside taps do not close the sheet, so accepting is the only way to
        // dismiss it.
        dialog.setCancelable(false)

        dialog.show()
    }

    private fun showText(bottomSheetLayout: View) {
        val string = "By continuing, you agree to the Switch Mobile Data Transfer Privacy Policy which describes how the data is handled."
        val spannableString = SpannableString(string)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showPrivacyDialog()
            }
        }

        // Characters 60..74 cover "Privacy Policy"
        spannableString.setSpan(clickableSpan, 60, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colors the same 60–74 range as the click span. Both ranges are literal offsets, so any
        // edit to the sentence means recomputing them.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#417BFF")),
            60,
            74,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val licensesText = bottomSheetLayout.findViewById<TextView>(R.id.licensesText)

        licensesText.text = spannableString
        // Without LinkMovementMethod, the ClickableSpan never receives taps; the transparent
        // highlight hides the press background.
        licensesText.movementMethod = LinkMovementMethod.getInstance()
        licensesText.highlightColor = Color.TRANSPARENT
    }

    private fun showPrivacyDialog() {
        dialogPrivacy = Dialog(this)
        // Window features must be requested before setContentView, which comes later, as Dialog
        // requires.
        dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
        dialogPrivacy.setCancelable(false)
        dialogPrivacy.setTitle("MyTitle")
        dialogPrivacy.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogPrivacy.setCancelable(false)
        // Volume and search keys are consumed by returning true. Other keys return false and get
        // default handling, but back cannot close the dialog because it is not cancelable.
        dialogPrivacy.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                return@OnKeyListener true
            } else keyCode == KeyEvent.KEYCODE_SEARCH
        })

        dialogPrivacy.setContentView(R.layout.privacy_policy_dialog_bottom_sheet)
        dialogPrivacy.setCanceledOnTouchOutside(false)

        val okButton = dialogPrivacy.findViewById<TextView>(R.id.btnPrivacyOkay)
        okButton.setOnClickListener {
            dialogPrivacy.dismiss()
        }

        dialogPrivacy.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = DataBindingUtil.setContentView(this, R.layout.consent)
        enableEdgeToEdge()


        // Applies a fixed top padding of 0 and passes the insets on unconsumed, so the root view
        // draws under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val topInset = 0



            v.setPadding(0, topInset, 0, 0)
            insets
        }
        ConsentManager.initialize(this)

        if (getOpenCount(this) != 0) {
            getOpenCount(this)
        }
        getPrefBoolean(this, "is_premium", false)

        // Any exception from the bar styling is swallowed, leaving the window's default bar
        // appearance.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.statusBarColor = ContextCompat.getColor(this, 2131099685)
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        } catch (e: Exception) {
        }

        // Runs on every onCreate, so a recreated activity shows the sheet again.
        showBottomSheetDialog()

        try {
            // Produces, for example, "V 1.2" for versionName "1.2". If the package lookup fails,
            // the trace is printed and the label keeps its layout text.
            val versionName = "V " + packageManager.getPackageInfo(packageName, 0).versionName
            binding.tvVersion.text = versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        Log.e("TESTTAG", "isWhitelisted: " + StartActivity.inRegion)

        binding.btnPrivacy.setOnClickListener {
            showPrivacyDialog()
        }


        // finishAffinity finishes this activity and those beneath it in the task with the same
        // affinity, which closes the app's stack from here.
        binding.btnStart.setOnClickListener(DebouncedClickListener {
            finishAffinity()
        })

    }
}

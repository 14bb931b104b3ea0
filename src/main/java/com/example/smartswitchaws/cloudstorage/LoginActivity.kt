/*
 * Runs Google sign-in and trades the account's ID token for a Firebase sign-in. On launches where
 * the terms flag in "my_prefs" is not yet set, it also shows a privacy-policy dialog. onCreate
 * checks the layout's required views, builds DrawerCallbacks, sends sign-in clicks to SwitchLambda
 * and opens the dialog when needed. The Google result returns through onActivityResult under
 * request code 9001. There a full-screen loading dialog covers the screen while Firebase
 * completes, and completion goes to SignInCompleteListener. The public dismissLoadingDialog
 * removes that overlay.
 */
package com.example.smartswitchaws.cloudstorage

import app.adapter.ViewHolderClickListener
import databinding.DrawerCallbacks
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.common.ToastHelper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.SignInCompleteListener
import com.bumptech.glide.AuthProvider
import com.example.smartswitchaws.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import G1.ViewExtensions
import app.quabebex.lambdas.CheckBoxClickLambda
import app.quabebex.lambdas.SwitchLambda
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.GoogleAuthProvider
import androidx.viewbinding.ViewBindings
import app.backup.bindClickListener
import app.backup.postOnHandler
import app.backup.setStatusBar

class LoginActivity : AppCompatActivity() {

    lateinit var binding: DrawerCallbacks


    /**
     * Stays null until a sign-in result arrives; each successful result creates a new dialog.
     */
    var loadingDialog: Dialog? = null
    /**
     * Assigned only when the terms are not accepted; reading it in any other case throws.
     */
    lateinit var contactPremDialog: Dialog


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled sign-in or any other request code returns quietly, with no dialog or toast.
        if (requestCode == 9001 && resultCode == RESULT_OK) {
            // Tied to the main looper so the posted runnable runs on the UI thread that owns
            // loadingTextView.
            val handler = Handler(Looper.getMainLooper())

            loadingDialog = Dialog(this).apply {
                // FEATURE_NO_TITLE must be requested before setContentView, or the dialog throws.
                // The other settings make a transparent overlay that fills the screen and that
                // back cannot dismiss.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.loading_layer)
                setCancelable(false)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window!!.setGravity(Gravity.CENTER)
                window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }


            val loadingTextView: TextView = loadingDialog!!.findViewById(R.id.loading_text)
            loadingTextView.text = "Logging in please wait!"


            // The runnable from ViewExtensions.createLoadingTextRunnable gets the dialog's text
            // view.
            postOnHandler(handler, ViewExtensions.createLoadingTextRunnable(loadingTextView))

            loadingDialog?.show()

            // getResult(ApiException::class.java) rethrows a failed sign-in as ApiException, which
            // the catch below handles.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                val account = task.getResult(ApiException::class.java)!!
                Log.d("GoogleActivity", "firebaseAuthWithGoogle:" + account.id)
                // Only the ID token builds the Firebase credential; the access token argument is
                // null.
                val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)
                // The activity-scoped overload removes the listener when this activity stops.
                AuthProvider.firebaseAuth?.signInWithCredential(credential)
                    ?.addOnCompleteListener(this, SignInCompleteListener(this, 4))
            } catch (e: ApiException) {
                Log.w("GoogleActivity", "Google sign in failed", e)
                // On failure the overlay is removed before the toast, so the message is not hidden
                // behind it.
                dismissLoadingDialog()
                ToastHelper.showToast(this, "Google login failed!")
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * The isShowing check leaves a null or already-dismissed dialog alone.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(2131558447, null, false)

        // Looks up a child view that the layout must contain
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<View>(root, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )

        // Each ID must exist even if the view is unused; a missing one throws a
        // NullPointerException that names the resource.
        requireChildView<ImageView>(2131362402)
        requireChildView<ImageView>(2131362405)
        requireChildView<ImageView>(2131362484)
        requireChildView<TextView>(2131363401)
        requireChildView<TextView>(2131363402)
        requireChildView<TextView>(2131363429)
        val signInButton = requireChildView<View>(2131363560)
        val secondaryView = requireChildView<View>(2131363569)
        val tertiaryView = requireChildView<View>(2131363570)

        val layout = root as ConstraintLayout
        binding = DrawerCallbacks(layout, signInButton, secondaryView, tertiaryView, 10)


        setContentView(layout)
        setStatusBar(
            this,
            R.color.pillPurpleShade1, // Status bar color
            R.color.pillPurpleShade1, // Nav bar color
            true
        )



        // Taps on the sign-in view go to a SwitchLambda tagged 1.
        bindClickListener(
            binding.signInButton as View,
            SwitchLambda(this, 1)
        )

        val sharedPreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // A missing key reads as false, so the dialog appears on every launch until the flag is
        // stored as true.
        val isAccepted = sharedPreferences.getBoolean("terms_and_conditions_accepted", false)

        if (!isAccepted){
            // Initialize dialog
            contactPremDialog = Dialog(this).apply {
                // The cancelable setting here is replaced by setCancelable(false) before show.
                // Together with no outside-touch cancel, the dialog closes only through its own
                // controls.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.privacy_policy_layout)
                setCanceledOnTouchOutside(false)
            }

            // The checkbox has a non-null type, so a layout without it throws here; the other two
            // controls are nullable and used with safe calls.
            val checkboxPrivacy: CheckBox = contactPremDialog.findViewById<CheckBox>(R.id.checkboxPrivacy)
            val acceptButton = contactPremDialog.findViewById<TextView>(R.id.btnAccept)
            val ivClose = contactPremDialog.findViewById<ImageView>(R.id.ivClose)


            // The accept control gets the checkbox and the activity, passed twice, with index 0.
            acceptButton?.setOnClickListener (
                CheckBoxClickLambda(checkboxPrivacy, this, this, 0)
            )


            // The close icon goes to a ViewHolderClickListener with index 2.
            ivClose?.setOnClickListener(
                ViewHolderClickListener(2, this, this)
            )


            // Any exception from show is swallowed, so onCreate goes on without the dialog.
            try {
                contactPremDialog.setCancelable(false)
                contactPremDialog.show()
            }catch (e: Exception){
            }


        }

    }



}

/*
 * Shows the signed-in user's profile, read as JSON from the "my_prefs" shared preferences, in a
 * screen built from a layout whose required child views are checked and wrapped in
 * CreateProfileBinding. The boolean "showLogout" intent extra picks the mode: when true, the title
 * changes and the logout views are shown; otherwise a PhoneWatcherLambda watches the name input.
 * In that second mode a back press goes through navigateToVault instead. Clicks and activity
 * results are handed to lambda objects that receive this activity, each one tagged with an index.
 * A granted permission request with code 100 starts an image picker.
 */
package com.example.smartswitchaws.cloudstorage

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.common.ToastHelper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.example.smartswitchaws.R
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.quabebex.lambdas.ButtonClickLambda
import app.quabebex.lambdas.ClickLambda
import app.quabebex.lambdas.PhoneWatcherLambda
import app.quabebex.lambdas.ProfileLambda
import app.quabebex.lambdas.ResultLambda
import app.models.UserProfile
import androidx.appcompat.app.AppCompatActivity
import databinding.CreateProfileBinding
import androidx.viewbinding.ViewBindings
import app.backup.bindClickListener
import app.backup.setStatusBar
import com.google.gson.Gson

class CreateProfileActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier, including through getBinding, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CreateProfileBinding
    /**
     * Stays false unless the intent extra sets it; it picks the screen mode and the back
     * behaviour.
     */
    var showLogout = false
    /**
     * Registered during construction, because registerForActivityResult must be called before the
     * activity is STARTED; results go to a ResultLambda tagged 0, while permissionLauncher's go to
     * one tagged 1.
     */
    val imagePickerLauncher = registerForActivityResult(
        StartActivityForResult(), ResultLambda(this, 0)
    )
    var progressDialog: Dialog? = null
    val permissionLauncher = registerForActivityResult(
        StartActivityForResult(), ResultLambda(this, 1)
    )

    fun getBinding(): CreateProfileBinding {
        return binding
    }

    /**
     * With false, it opens CloudVaultActivity with the bottom slide animations and then finishes.
     * With true, it only finishes, so this screen closes in both cases.
     */
    fun navigateToVault(showVault: Boolean) {
        if (!showVault) {

            startActivity(Intent(
                this, CloudVaultActivity::class.java
            ))
            // Called right after startActivity so the animations apply to that transition.
            overridePendingTransition(R.anim.screen_bottom_in, R.anim.screen_bottom_out)
        }
        finish()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * When showLogout is false, back opens the vault rather than doing the default pop.
     */
    override fun onBackPressed() {
        if (!showLogout) {
            navigateToVault(
                false
            )
            return
        }
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(2131558433, null, false)

        // Looks up a child view that the layout must contain
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<View>(root, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )

        // Every ID is looked up even when the view is discarded, so a layout missing any of them
        // fails at once with a NullPointerException that names the resource.
        val logoutView = requireChildView<TextView>(2131362042)
        val logoutIcon = requireChildView<TextView>(2131362045)
        val titleText = requireChildView<TextView>(2131362047)
        requireChildView<CircleImageView>(2131362100)
        val avatarImage = requireChildView<CircleImageView>(2131362101)
        val pickImageButton = requireChildView<CircleImageView>(2131362102)
        val nameInput = requireChildView<EditText>(2131362266)
        val backButton = requireChildView<ImageView>(2131362427)
        requireChildView<ImageView>(2131362469)
        requireChildView<ImageView>(2131362481)
        requireChildView<ConstraintLayout>(2131363330)
        requireChildView<TextView>(2131363386)
        val nameText = requireChildView<TextView>(2131363388)
        requireChildView<TextView>(2131363397)
        requireChildView<TextView>(2131363400)
        requireChildView<TextView>(2131363527)
        val emailText = requireChildView<TextView>(2131363448)
        val extraView = requireChildView<View>(2131363562)

        // Only the views used later go into the binding; the root must be a ConstraintLayout or
        // the cast throws.
        binding = CreateProfileBinding(
            root as ConstraintLayout, logoutView, logoutIcon, titleText, avatarImage,
            pickImageButton, nameInput, backButton, nameText, emailText, extraView
        )
        setContentView(binding.root)

        setStatusBar(
            this,
            R.color.pillPurpleShade1, // Status bar color
            R.color.pillPurpleShade1, // Nav bar color
            true
        )

        // The two buttons get ButtonClickLambda instances that differ only by index, 4 and 5.
        getBinding().backButton.setOnClickListener(ButtonClickLambda(this, 4))
        getBinding().pickImageButton.setOnClickListener(ButtonClickLambda(
            this, 5
        ))


        bindClickListener(getBinding().logoutView, ClickLambda(this, 0))
        bindClickListener(getBinding().logoutIcon, ClickLambda(this, 1))
        showLogout = intent.getBooleanExtra("showLogout", false)


        // Load profile from SharedPreferences
        val sharedPreferences = getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val user = sharedPreferences.getString("user", "")!!
        // A missing key returns "", and a serialized null object is stored as the text "null";
        // both close the screen before Gson tries to parse them.
        if (user == "null" || user.isEmpty()) {
            this.finish()
            return
        }
        // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
        val userProfile = Gson().fromJson(user, UserProfile::class.java) as UserProfile


        // Picasso loads photoUrl asynchronously and fills avatarImage when the image arrives.
        Picasso.get()
            .load(userProfile.photoUrl)
            .into(getBinding().avatarImage)
        getBinding().nameText.setText(userProfile.name)
        getBinding().emailText.setText(userProfile.email)
        getBinding().nameInput.setText(userProfile.email)
        // ProfileLambda captures this profile object and the current showLogout value.
        bindClickListener(getBinding().titleText, ProfileLambda(this, userProfile, showLogout))

        if (showLogout) {
            val string: String = getString(R.string.update_profile)
            getBinding().titleText.setText(string)
            getBinding().logoutView.setVisibility(View.VISIBLE)
            getBinding().logoutIcon.setVisibility(View.VISIBLE)
        } else {
            getBinding().nameInput.addTextChangedListener(PhoneWatcherLambda(userProfile, this))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<String>,
        grantResults: kotlin.IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 is handled. An empty grantResults means the request was
        // interrupted, and 0 is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 100) {
            if (grantResults.size == 0 || grantResults[0] != 0) {
                ToastHelper.showToast(this, "Permission required to select image!")
                return
            }
            val intent =
                Intent("android.intent.action.PICK").apply {
                    setType("image/*")
                }
            imagePickerLauncher.launch(intent)
        }
    }
}

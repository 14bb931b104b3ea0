/*
 * Drives the cloud sign-in, profile and upload-progress screens under Robolectric, reading results
 * back from the "my_prefs" preferences and from the activities each screen starts. Each test
 * builds a screen through setup(), taps its views, then runs the main looper with idle() so posted
 * work finishes before the asserts. Screens whose buttons drop early taps are first advanced three
 * seconds with afterBoot(). The terms flag and the "user" JSON string are written before a screen
 * is built, because the screen reads them while it is set up.
 */
package com.example.smartswitchaws

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.Status
import com.squareup.picasso.PicassoProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Cloud sign-in, the profile screen and the upload progress screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Robolectric's application for this test; every preference and permission below goes through
     * it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so it is evaluated on each use, after the screens have
     * written.
     */
    private val prefs get() = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    /**
     * Runs before each test, so every screen finds an external storage directory, a fixed
     * ANDROID_ID and Picasso's provider already started.
     */
    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // The manifest's providers, as Android starts them with the app (Picasso's gives it its context).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * Runs every task already due on the main looper without advancing its clock; tests call it
     * after taps and results so the work a screen posts has run before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen's buttons ignore taps within 2 s of the device's boot, as of a previous tap. */
    private fun afterBoot() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /**
     * Builds a sign-in screen through create, start and resume; while the terms are not yet
     * accepted it shows the terms dialog at once.
     */
    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun theTermsMustBeTickedBeforeTheyAreAccepted() {
        login()
        // The terms dialog is the latest dialog; with its box unticked, Accept leaves it open and
        // stores nothing.
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnAccept).performClick()
        assertTrue(dialog.isShowing)
        assertFalse(prefs.getBoolean("terms_and_conditions_accepted", false))

        // Ticking the box is what lets the same Accept click close the dialog and set the flag to
        // true.
        dialog.findViewById<CheckBox>(R.id.checkboxPrivacy).isChecked = true
        dialog.findViewById<View>(R.id.btnAccept).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("terms_and_conditions_accepted", false))

        // Accepted once, the terms are not asked again.
        ShadowDialog.reset()
        // reset() cleared the latest dialog, so null here means this second screen opened none.
        login()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun closingTheTermsLeavesTheSignIn() {
        val login = login()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.ivClose).performClick()
        // The close icon finishes the whole sign-in activity, not only the dialog.
        assertTrue(login.isFinishing)
    }

    @Test
    fun aSignedInUserIsSavedAndGoesOnToTheProfile() {
        // With the terms already accepted no dialog shows, so the sign-in button can be tapped
        // directly.
        prefs.edit().putBoolean("terms_and_conditions_accepted", true).commit()
        val login = login()
        // Moves the clock past the button's tap guard; without it the click is ignored and no
        // request is started.
        afterBoot()
        login.binding.signInButton.performClick()
        idle()
        val request = shadowOf(login).nextStartedActivityForResult
        // The button starts an activity for result with request code 9001, and the result below is
        // fed back under that same intent.
        assertEquals(9001, request.requestCode)

        // The test's own sign-in: the account Google's picker returns, as its sign-in screen records it.
        val account = GoogleSignInAccount.zab("108", "id-token-108", "ann@example.com", "Ann Lee", "Ann", "Lee",
            null, Long.MAX_VALUE / 2000, "108", HashSet<com.google.android.gms.common.api.Scope>())
        zbn.zba(app).zbc(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        // The extras carry the account and a success status; the failing test sends the same
        // status key with a cancelled status and no account.
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        // Delivers the result as if the picker had returned; idle() then lets the screen save the
        // user and start the next one.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result)
        idle()

        // The user is kept as one JSON string whose name and email come from the account's display
        // name and email.
        val user = JSONObject(prefs.getString("user", "")!!)
        assertEquals("Ann Lee", user.getString("name"))
        assertEquals("ann@example.com", user.getString("email"))
        assertEquals(CreateProfileActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun notSignedInStaysOnTheSignIn() {
        prefs.edit().putBoolean("terms_and_conditions_accepted", true).commit()
        val login = login()
        afterBoot()
        login.binding.signInButton.performClick()
        idle()
        val request = shadowOf(login).nextStartedActivityForResult
        // RESULT_OK alone is not enough: a cancelled status with no account still counts as a
        // failure.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED))
        idle()
        // Failure shows only a toast; the stored user stays empty and the screen stays open.
        assertEquals("Google login failed!", ShadowToast.getTextOfLatestToast())
        assertEquals("", prefs.getString("user", ""))
        assertFalse(login.isFinishing)
    }

    /**
     * Stores a user JSON with name and email, then builds the profile screen with showLogout as an
     * intent extra, so tests can check the logout view.
     */
    private fun profile(showLogout: Boolean = false): CreateProfileActivity {
        prefs.edit().putString("user", """{"name":"Ann Lee","email":"ann@example.com"}""").commit()
        return Robolectric.buildActivity(
            CreateProfileActivity::class.java,
            Intent(app, CreateProfileActivity::class.java).putExtra("showLogout", showLogout)
        ).setup().get()
    }

    @Test
    fun theProfileIsShownEditedAndSaved() {
        val screen = profile()
        val binding = screen.getBinding()
        assertEquals("Ann Lee", binding.nameText.text.toString())
        assertEquals("ann@example.com", binding.emailText.text.toString())
        afterBoot()
        (binding.nameInput as EditText).setText("ann.lee@example.com")
        binding.titleText.performClick()
        idle()
        assertEquals("ann.lee@example.com", JSONObject(prefs.getString("user", "")!!).getString("email"))
        assertEquals(CloudVaultActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun aPickedPictureBecomesTheAvatar() {
        // Granting both image-read permissions first lets the tap open the picker, which is the
        // request read next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = profile()
        screen.getBinding().pickImageButton.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picked content URI is stored unchanged as "photoUrl" in the user JSON.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        idle()
        assertEquals("content://media/external/images/media/7", JSONObject(prefs.getString("user", "")!!).getString("photoUrl"))
    }

    @Test
    fun loggingOutForgetsTheUserAndGoesHome() {
        val screen = profile(showLogout = true)
        // showLogout = true makes the logout view visible; tapping it leaves the stored user
        // reading back empty and starts the home screen.
        assertEquals(View.VISIBLE, screen.getBinding().logoutView.visibility)
        afterBoot()
        screen.getBinding().logoutView.performClick()
        idle()
        assertEquals("", prefs.getString("user", ""))
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun theUploadProgressCountsUpAndBackAsksFirst() {
        val screen = Robolectric.buildActivity(UploadingProgressActivity::class.java).setup().get()
        val bar = screen.binding.progressBar as ProgressBar
        // The count steps every 100 ms of real time.
        val end = System.currentTimeMillis() + 5_000
        // Idles and sleeps until the bar reaches at least 5 or five seconds of real time pass; if
        // the limit is hit first, the assert below fails.
        while (bar.progress < 5 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        assertTrue(bar.progress >= 5)
        // The label shows the bar's current value followed by a percent sign.
        assertEquals("${bar.progress}%", (screen.binding.progressText as TextView).text.toString())

        // Back does not leave at once: it shows contactPremDialog, and its continue option
        // finishes the screen.
        screen.onBackPressed()
        assertTrue(screen.contactPremDialog.isShowing)
        screen.contactPremDialog.findViewById<View>(R.id.continueTxt).performClick()
        assertTrue(screen.isFinishing)
    }
}

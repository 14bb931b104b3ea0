package app.listeners

import android.util.Log
import app.dispatch.TaskCallback
import com.bumptech.glide.AuthProvider
import com.example.smartswitchaws.view.activities.ZipActivity
import com.google.android.gms.tasks.Task

/**
 * Next step once the zip named [key] is written: the signed-in Firebase user's ID token is
 * fetched (a user who has not signed in is signed in as a guest first), and TaskCallback (its
 * ZipActivity kind) signs in to Cognito with it, after which ZipSignInCallback uploads the zip
 * under [key]. Without a signed-in user nothing can be uploaded, so the screen reports the upload
 * as failed and closes.
 */
fun zipUploadCoroutine(activity: ZipActivity, key: String) {
    val auth = AuthProvider.firebaseAuth
    // A null auth skips the guest sign-in and falls through to the failure below.
    if (auth != null && auth.currentUser == null) {
        // A user who has not signed in with Google goes on as a guest.
        auth.signInAnonymously().addOnCompleteListener { signedIn ->
            if (signedIn.isSuccessful) zipUploadCoroutine(activity, key) else activity.runOnUiThread(ZipActivityRunnable(activity, 2))
        }
        // The retry after a successful guest sign-in carries the upload on, so this call stops
        // here.
        return
    }
    val user = auth?.currentUser
    if (user == null) {
        Log.e("TESTAG", "zipUpload: no signed-in user")
        activity.runOnUiThread(ZipActivityRunnable(activity, 2))
        return
    }
    // Passing true forces a fresh token from Firebase instead of the cached one, so Cognito is not
    // handed an expired token.
    @Suppress("UNCHECKED_CAST")
    val token = user.getIdToken(true) as Task<Any?>
    // Kind 15 sends TaskCallback to its zip branch, which passes key on to the upload.
    token.addOnCompleteListener(TaskCallback(ZIP_SIGN_IN_KIND, activity, key))
}

/** TaskCallback's kind for the zip upload's token; its onComplete takes it in the else branch. */
private const val ZIP_SIGN_IN_KIND = 15

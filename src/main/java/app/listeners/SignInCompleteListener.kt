package app.listeners

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import org.json.JSONObject

/**
 * End of LoginActivity's sign-in ([kind] 4): once Firebase has accepted the Google credential the
 * Google account's name, email and picture are stored as the cloud profile (my_prefs "user", the
 * JSON that CreateProfileActivity reads) and CreateProfileActivity opens; a failure is told to the
 * user and the login screen stays.
 */
class SignInCompleteListener(
    private val activity: LoginActivity,
    val kind: Int
) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        // Dismissed first, whatever the outcome.
        activity.dismissLoadingDialog()
        if (!task.isSuccessful) {
            Log.w("GoogleActivity", "signInWithCredential:failure", task.exception)
            Toast.makeText(activity, "Google login failed!", Toast.LENGTH_SHORT).show()
            return
        }
        // With no last Google account, name and email are stored as empty strings.
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        val profile = JSONObject()
            .put("name", account?.displayName ?: "")
            .put("email", account?.email ?: "")
        // Without a picture the key stays out, so the profile screen shows its placeholder.
        account?.photoUrl?.let { profile.put("photoUrl", it.toString()) }
        // apply writes to disk in the background. The new value is readable at once, so
        // CreateProfileActivity sees it.
        activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
            .putString("user", profile.toString())
            .apply()
        Log.d("GoogleActivity", "signInWithCredential:success")
        activity.startActivity(Intent(activity, CreateProfileActivity::class.java))
        // Finished, so Back from the profile screen does not return to the login.
        activity.finish()
    }
}

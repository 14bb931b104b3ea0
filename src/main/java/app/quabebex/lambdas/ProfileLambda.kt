package app.quabebex.lambdas

import android.content.Context
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity
import app.models.UserProfile
import org.json.JSONException
import org.json.JSONObject

/**
 * CreateProfileActivity's continue / update button (titleText): the profile's name and email are
 * stored in my_prefs "user" (a picture picked meanwhile is kept), then the screen goes on to the
 * cloud vault, or, when opened from the vault to update the profile ([showLogout]), just closes.
 */
class ProfileLambda(
    private val activity: CreateProfileActivity,
    private val profile: UserProfile,
    private val showLogout: Boolean
) : () -> Unit {

    override fun invoke() {
        val prefs = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val stored = try {
            JSONObject(prefs.getString("user", "") ?: "")
        } catch (e: JSONException) {
            JSONObject()
        }
        stored.put("name", profile.name)
        stored.put("email", profile.email)
        if (!stored.has("photoUrl")) {
            stored.put("photoUrl", profile.photoUrl)
        }
        prefs.edit().putString("user", stored.toString()).apply()
        activity.navigateToVault(showLogout)
    }
}

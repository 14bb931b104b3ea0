package app.quabebex.lambdas

import android.text.Editable
import android.text.TextWatcher
import com.example.smartswitchaws.cloudstorage.CreateProfileActivity
import app.models.UserProfile

/**
 * Watches CreateProfileActivity's input, which starts with the profile's email: what the user
 * types becomes the profile's email, and the continue button (titleText) works only while the
 * input is not blank.
 */
class PhoneWatcherLambda(
    private val profile: UserProfile,
    private val activity: CreateProfileActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim().orEmpty()
        profile.email = text
        activity.getBinding().titleText.isEnabled = text.isNotEmpty()
    }
}

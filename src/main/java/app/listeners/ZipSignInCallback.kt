/*
 * Reacts to any user state change for a zip activity by posting a UI action and fetching the
 * Amplify auth session, passing the key to the session callback and routing auth failures to an
 * error consumer; sign-in errors are only logged.
 */
package app.listeners

import android.util.Log
import app.listeners.StorageResultConsumer as AuthErrorCallback
import app.listeners.ZipActivityRunnable as ZipUiAction
import app.listeners.ZipUploadConsumer as AuthSessionCallback
import app.backup.UserStateCallback
import com.amazonaws.mobile.client.UserStateDetails
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.example.smartswitchaws.view.activities.ZipActivity

class ZipSignInCallback(val key: String, val activity: ZipActivity) : UserStateCallback {

    /**
     * Accepts the same two values in reverse order.
     */
    constructor(activity: ZipActivity, key: String) : this(key, activity)

    override fun onUserStateChanged(userStateDetails: UserStateDetails) {
            activity.runOnUiThread(ZipUiAction(activity, 5))
            Amplify.Auth.fetchAuthSession(
                AuthSessionCallback(activity, key),
                AuthErrorCallback(activity, 2) as Consumer<AuthException>
            )
    }

    override fun onError(error: String) {
        Log.e("TESTAG", "onSignInFailed: $error")
    }

}

package app.listeners

import android.util.Log
import app.backup.UserStateCallback
import com.amazonaws.mobile.client.UserStateDetails
import com.amplifyframework.core.Amplify
import com.example.smartswitchaws.view.activities.ZipActivity

class ZipSignInCallback(private val key: String, private val activity: ZipActivity) : UserStateCallback {

    /**
     * Takes the same arguments in the other order.
     */
    constructor(activity: ZipActivity, key: String) : this(key, activity)

    override fun onUserStateChanged(userStateDetails: UserStateDetails) {
            // The callback may arrive off the main thread, so the UI change is posted to it.
            activity.runOnUiThread(ZipUiAction(activity, 5))
            // Session errors go to AuthErrorCallback.
            Amplify.Auth.fetchAuthSession(
                AuthSessionCallback(activity, key),
                AuthErrorCallback(activity, 2)
            )
    }

    override fun onError(error: String) {
        Log.e("TESTAG", "onSignInFailed: $error")
    }

}

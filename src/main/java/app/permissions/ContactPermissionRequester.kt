package app.permissions

import android.content.Context
import android.util.Log
import app.backup.AnimationState
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails

/**
 * Static helpers of the transfers by key, kept under one holder: the Cognito client set-up that
 * the upload and the download sign in through, and the connection check made before a download.
 */
object ContactPermissionRequester {
    private const val TAG = "ContactPermission"

    /**
     * Sets up the AWSMobileClient from the app's awsconfiguration (res/raw) before a Firebase
     * token is exchanged for Cognito credentials. The client finishes on its own thread; a second
     * call only reports the state already known. A set-up that fails is logged, and the sign-in
     * that follows then reports its own error.
     */
    @JvmStatic
    fun initialize(context: Context) {
        try {
            AWSMobileClient.getInstance().initialize(context.applicationContext, object : Callback<UserStateDetails> {
                override fun onResult(result: UserStateDetails) {
                    Log.d(TAG, "AWSMobileClient ready: " + result.userState)
                }

                override fun onError(e: Exception) {
                    Log.e(TAG, "AWSMobileClient set-up failed", e)
                }
            })
        } catch (e: RuntimeException) {
            // A missing or unreadable configuration is thrown here, before the client's thread.
            Log.e(TAG, "AWSMobileClient set-up failed", e)
        }
    }

    /** True when the active network reaches the internet. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean = AnimationState.isInternetAvailable(context)
}

/*
 * Starts sending the files the user picked. With none picked it shows an error message and stops.
 * Otherwise it saves the pending list as JSON under "dataList" in a private preferences file and
 * then shows an interstitial with two phone-clone callbacks.
 */
package app.listeners

import android.content.Context
import ads.InterstitialAdManager
import app.backup.AnimationState
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.google.gson.Gson

class FileSendCoroutine (
    private val activity: PhoneCloneActivity) {

    fun send() {
        if (activity.pendingFiles.isEmpty() && activity.pendingFiles.size == 0) {
            AnimationState.showMessage(activity, "Select Files to Send", R.drawable.ic_loading_err)
            return
        }

        val mSharedPreferences = activity.getSharedPreferences("QuabeBexAwsPref", Context.MODE_PRIVATE)
        // The activity keeps this preferences object for later use.
        activity.sharedPreferences = mSharedPreferences


        try {
            // Serializes while holding the list's monitor; if this fails the exception is ignored
            // and the ad step still runs.
            synchronized(activity.pendingFiles
            ) {
                val pojoSample = activity.pendingFiles
                val gson = Gson().toJson(pojoSample)
                val prefs = activity.sharedPreferences
                val sharedPreferencesEditor = prefs.edit()
                val string_list = gson
                sharedPreferencesEditor.putString("dataList", string_list)
                // apply writes to disk in the background, so the stored JSON may land after the ad
                // is shown.
                sharedPreferencesEditor.apply()
            }
        } catch (ignored: Exception) {
        }


        val appValue = InterstitialAdManager.appValueM

        InterstitialAdManager.showInterstitialWithCallbacks(
            PhoneCloneActionCallback(activity, 7),
            PhoneCloneActionCallback(activity, 8),
            activity, appValue, true
        )

    }


}

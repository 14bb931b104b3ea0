/*
 * Holds app.adsAllowed true for seven seconds, then resets it and posts ActionRunnable(2) to the
 * UI thread.
 */
package app.ads

import android.app.Activity
import app.dispatch.ActionRunnable
import com.example.smartswitchaws.app.App
import kotlinx.coroutines.delay

class DelayedFlagReset(private val app: App, private val activity: Activity) {
    suspend fun run() {
        app.adsAllowed = true
        // Cancellation during this delay skips the reset, leaving adsAllowed true.
        delay(7000)
        app.adsAllowed = false
        activity.runOnUiThread(ActionRunnable(2))
    }
}

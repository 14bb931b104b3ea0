package ads

import android.content.Context

/**
 * True for a premium or rewarded user ("is_premium" / "is_reward" in my_prefs), who is shown no
 * ads: the ad helpers then go straight to the caller's continuation.
 */
internal fun isAdFree(context: Context): Boolean {
    val prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
    // Either flag alone is enough; a missing key reads as false.
    return prefs.getBoolean("is_premium", false) || prefs.getBoolean("is_reward", false)
}

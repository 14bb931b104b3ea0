/*
 * Stores a free-limit date two months after today in my_prefs as a dd-MM-yyyy string, and holds a
 * shared LiveData and a reward counter for other code.
 */
package app.backup

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FreeLimitManager {
    @JvmField
    val freeLimitState = MutableLiveData<Pair<ReferralProgress, Long>>()
    @JvmField
    val freeLimit: MutableLiveData<Pair<ReferralProgress, Long>> = freeLimitState

    /** The same LiveData as [freeLimitState], for holders typed MutableLiveData<Any?> (App.liveData). */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val freeLimitLiveData: MutableLiveData<Any?> = freeLimitState as MutableLiveData<Any?>

    @JvmStatic
    fun setFreeLimit(context: Context) {
        val c = Calendar.getInstance()
        // Moves the date 60 / 30 = 2 months ahead.
        c.add(Calendar.MONTH, ((60L / 30).toInt()))
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val editor = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
        editor.putString("FreeLimit", sdf.format(c.time).toString())
        // apply() writes asynchronously; the in-memory value is visible at once.
        editor.apply()
        Log.d("RealtimeDB", "incremented Data: " + sdf.format(c.time))
    }
    /**
     * Only read here, by PremiumDialogCallback's log line.
     */
    @JvmField
    var rewardCount: Long = 0
}

/*
 * Helpers over the private my_prefs store plus an analytics event logger. Every getter and setter
 * goes through getPrefs, so all of them read and write the same preferences file.
 */
package app.backup

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import androidx.appcompat.app.AppCompatActivity
import app.listeners.ActivityHost
import com.google.firebase.analytics.FirebaseAnalytics

fun getPrefBoolean(context: Context, key: String, default: Boolean): Boolean {
    return getPrefs(context).getBoolean(key, default)
}

fun getOpenCount(context: ActivityHost): Int {
    return getPrefs(context).getInt("open_count", 0)
}

fun getPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
}

fun getPrefString(context: AppCompatActivity, key: String): String {
    // A missing key yields the empty default, so !! only unwraps the platform's nullable type.
    return getPrefs(context).getString(key, "")!!
}

fun logFirebaseEvent(context: Context, eventType: String) {
    FirebaseAnalytics.getInstance(context).logEvent(eventType, Bundle.EMPTY)
}

fun setPrefBoolean(context: Context, key: String, value: Boolean) {
    // The edit block commits with apply(), asynchronously.
    getPrefs(context).edit { putBoolean(key, value) }
}

fun setPrefString(context: AppCompatActivity, key: String, value: String) {
    getPrefs(context).edit { putString(key, value) }
}

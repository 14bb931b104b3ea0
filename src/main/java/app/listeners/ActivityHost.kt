/*
 * Ties every context the activity uses to the locale kept by LocaleHelper, so resources load in
 * the chosen language. The base context and any configuration context are wrapped before use,
 * setLocale saves the chosen language and country in shared preferences and then rebuilds the
 * activity, and the pause and resume callbacks are passed on to localeHelper. getDelegate routes
 * AppCompat through a LocaleHelperAppCompatDelegate, and onCreate keeps the layout left-to-right
 * whatever the locale's direction.
 */
package app.listeners

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl
import app.locale.LocaleHelper
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.LocaleHelperAppCompatDelegate
import java.util.Locale

abstract class ActivityHost : AppCompatActivity() {
    /**
     * onPaused is called at construction, the same call onPause makes, so the helper is already in
     * its paused state before the first onResumed.
     */
    val localeHelper: LocaleHelperActivityDelegateImpl = LocaleHelperActivityDelegateImpl().apply {
        onPaused()
    }

    // ──────────────────── 1. Proxy configuration hooks ───────────────────
    public final override fun attachBaseContext(newBase: Context) {
        // The wrapping happens before super.attachBaseContext, so the activity's resources are
        // built from the locale-adjusted context.
        val wrapped = LocaleHelper.wrap(newBase)
        super.attachBaseContext(wrapped)
    }

    final override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val ctx = super.createConfigurationContext(overrideConfiguration)
        // Contexts made for a configuration override are wrapped too, so they do not fall back to
        // the system locale.
        val wrapped = LocaleHelper.wrap(ctx)
        return wrapped
    }

    final override fun getApplicationContext(): Context {
        // Unlike the other hooks, the application context is returned unwrapped.
        val appContext = super.getApplicationContext()
        return appContext
    }

    // ──────────────────── 2. Locale / AppCompat utilities ────────────────
    fun setLocale(locale: Locale) {
        with(localeHelper) {
            // The preferences file is named after LocaleHelper's class, and mode 0 is private, so
            // both keys below share that file.
            val sharedPreferences = getSharedPreferences(LocaleHelper::class.java.name, 0)
            sharedPreferences.edit().putString("Locale.Helper.Selected.Language", locale.language)
                .putString("Locale.Helper.Selected.Country", locale.country).apply()

            // The JVM default locale is set before updateLocale and recreate, so the rebuilt
            // activity sees the new locale both ways.
            Locale.setDefault(locale)
            with(LocaleHelper) { this@ActivityHost.updateLocale(locale) }

            /* Update component state */
            onPaused()
            recreate()
        }
    }

    // ──────────────────── 3. Forced left-to-right layout ─────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so even a right-to-left locale such as Arabic keeps a
        // left-to-right layout.
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        super.onCreate(savedInstanceState)
    }

    // ──────────────────── 4. Lifecycle bookkeeping ───────────────────────
    override fun onPause() {
        super.onPause()
        localeHelper.onPaused()
    }

    override fun onResume() {
        super.onResume()
        localeHelper.onResumed(this)
    }

    final override fun getDelegate(): AppCompatDelegate {
        val superDelegate = super.getDelegate()
        // If the helper gives back no delegate, a new wrapper around AppCompat's own delegate is
        // made on each call.
        var delegate = localeHelper.getAppCompatDelegate(superDelegate) as LocaleHelperAppCompatDelegate?
        if (delegate == null) {
            delegate = LocaleHelperAppCompatDelegate(superDelegate)
        }
        return delegate
    }
}

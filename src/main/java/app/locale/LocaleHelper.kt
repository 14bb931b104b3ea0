/*
 * Chooses a locale once per process from private preferences and applies it to contexts. The first
 * wrap call reads the stored language and country, falling back to the current default locale's
 * parts, and makes that locale the JVM default; every wrap call then passes the default to
 * updateLocale, which returns a configuration context unless the receiver is an Application
 * already showing that locale.
 */
package app.locale

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

import java.util.Locale

object LocaleHelper {

    // init block equivalent of static constructor
    init {
        Locale.getDefault()
    }

    var initialized = false

    fun wrap(context: Context): Context {
        // Preferences are read only while initialized is false, so later preference changes have
        // no effect once it is set.
        if (!initialized) {
            val pref: SharedPreferences = context.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE)
            var locale = Locale.getDefault()
            val lang = pref.getString("Locale.Helper.Selected.Language", locale.language)
            if (lang != null) {
                val country = pref.getString("Locale.Helper.Selected.Country", locale.country)
                if (country != null) {
                    locale = Locale(lang, country)
                }
            }

            Locale.setDefault(locale)
            initialized = true
        }

        val lc = Locale.getDefault()
        return context.updateLocale(lc)
    }

    fun Context.updateLocale(locale: Locale): Context {
        val config: Configuration = resources.configuration

        val cur: Locale = config.locales.get(0)

        // Any context that is not an Application gets a new configuration context even when its
        // locale already matches.
        if (cur != locale || this !is Application) {
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            return createConfigurationContext(config)
        }

        return this
    }
}

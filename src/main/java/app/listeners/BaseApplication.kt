/*
 * Routes the application's contexts through LocaleHelper.wrap: the base context when attached, the
 * result of every getApplicationContext call, and itself after each configuration change, where
 * the returned value is discarded. Final overrides keep subclasses from skipping this.
 */
package app.listeners

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.zeugmasolutions.localehelper.LocaleHelperApplicationDelegate
import app.locale.LocaleHelper

abstract class BaseApplication : Application() {

    val localeHelper = LocaleHelperApplicationDelegate()

    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    final override fun getApplicationContext(): Context {
        val appContext = super.getApplicationContext()
        return LocaleHelper.wrap(appContext)
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.wrap(this)
    }
}

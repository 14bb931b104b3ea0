package consent

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's wrapper of the User Messaging Platform (in the manner of Google's
 * GoogleMobileAdsConsentManager sample): one instance holds the consent state, which StartActivity
 * refreshes at launch; screens that show ads call [initialize] to start the ads SDK once consent
 * allows ads to be requested.
 */
class ConsentManager private constructor() {

    /**
     * This stays null until the first bind. consentInformation throws until then.
     */
    private var information: ConsentInformation? = null

    private val adsInitialized = AtomicBoolean(false)

    /** The user's consent state, read through UMP for the given context on first use. */
    val consentInformation: ConsentInformation
        get() = information ?: throw IllegalStateException("ConsentManager has no context yet; use getInstance(context)")

    private fun bind(context: Context): ConsentManager {
        if (information == null) {
            // The singleton keeps the application context so it never holds an activity. Only the
            // first context passed is used.
            information = UserMessagingPlatform.getConsentInformation(context.applicationContext ?: context)
        }
        return this
    }

    /**
     * Starts the Mobile Ads SDK, once per process, if the current consent lets ads be requested.
     * Until then ads stay off and a later call tries again.
     */
    fun initialize(context: Context) {
        bind(context)
        // canRequestAds is checked first, so the flag is claimed only when ads are allowed.
        // compareAndSet lets only one of several racing callers initialize.
        if (consentInformation.canRequestAds() && adsInitialized.compareAndSet(false, true)) {
            MobileAds.initialize(context.applicationContext ?: context)
        }
    }

    companion object {
        /** The one ConsentManager of the app. */
        val instance: ConsentManager by lazy { ConsentManager() }

        /** The one ConsentManager, with its consent state read for [context]. */
        fun getInstance(context: Context): ConsentManager = instance.bind(context)

        /** Same as instance.initialize(context). */
        fun initialize(context: Context) {
            instance.initialize(context)
        }
    }
}

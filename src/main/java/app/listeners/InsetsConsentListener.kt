/*
 * Ends the start screen's consent step and pads a view by its system insets. Both consent methods
 * take one path: they set the activity's flag, then continue startup.
 */
package app.listeners

import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat
import S.A0_2
import S.B0_2
import S.z0_2
import com.example.smartswitchaws.view.activities.StartActivity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class InsetsConsentListener(private val app: StartActivity) : OnApplyWindowInsetsListener {
    /**
     * The consent information is up to date (or was stored earlier): the consent step ends the
     * same way as after the form, and startup goes on.
     */
    fun onConsentGathered() {
        loadConsentForm()
    }

    fun loadConsentForm() {
        // The availability result is only logged and does not change what happens next.
        Log.e("TESTTAG", "isAvailable " + app.googleMobileAdsConsentManager.consentInformation.isConsentFormAvailable())
        // The flag is set before continueStartup is called, so it already reads true while startup
        // proceeds.
        app.consentHandled = true
        app.continueStartup()
    }

    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(519)
        v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        val window: Window = app.window
        when {
            // Exactly one branch runs, chosen by SDK level. For example, SDK 33 skips the first
            // check and takes the second branch.
            Build.VERSION.SDK_INT >= 35 -> B0_2(window, SoftwareKeyboardControllerCompat(v), 1)
            Build.VERSION.SDK_INT >= 30 -> z0_2(window, SoftwareKeyboardControllerCompat(v), 1)
            Build.VERSION.SDK_INT >= 26 -> A0_2(window, SoftwareKeyboardControllerCompat(v), 0)
            else -> z0_2(window, SoftwareKeyboardControllerCompat(v), 0)
        }.S(true)


        // The insets are returned unconsumed, so they still reach the view's children.
        return windowInsets
    }
}

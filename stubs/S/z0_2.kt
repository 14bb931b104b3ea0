// Stand-in for androidx.core's package-private WindowInsetsControllerCompat.Impl30, which R8 merged
// with the pre-API-26 Impl20/Impl23 (androidx.core:core serves the class, but not as public API).
package S

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.view.SoftwareKeyboardControllerCompat

/**
 * Status-bar appearance of one window. kind 1 drives the API 30+ WindowInsetsController; kind 0 is
 * the merged older path that sets the decor view's system UI flags. The keyboard controller is kept
 * by the real class for showing and hiding the IME, which no caller asks for here.
 */
open class z0_2(
    @JvmField val window: Window,
    @Suppress("UNUSED_PARAMETER") keyboard: SoftwareKeyboardControllerCompat?,
    @JvmField val kind: Int
) {

    /** setAppearanceLightStatusBars: dark status-bar icons when [light] is true, light ones otherwise. */
    open fun S(light: Boolean) {
        if (kind == 1 && Build.VERSION.SDK_INT >= 30) {
            val controller = window.insetsController
            // The decor flag is kept in step too, as the real Impl30 does for views that read it.
            setDecorFlag(light)
            controller?.setSystemBarsAppearance(
                if (light) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            return
        }
        if (light) {
            // A light status bar needs the window to draw the bar background itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        setDecorFlag(light)
    }

    @Suppress("DEPRECATION")
    private fun setDecorFlag(light: Boolean) {
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

// Stand-in for androidx.core's package-private WindowInsetsControllerCompat.Impl30, merged by R8 with
// the pre-API-26 Impl20/Impl23 (androidx.core:core).
package app.compat

import android.view.Window

/**
 * Status-bar appearance of one window: [kind] 1 uses the API 30+ WindowInsetsController, 0 the
 * decor view's flags. [keyboard] is the keyboard controller the real class keeps for the IME; the
 * appearance calls do not use it.
 */
open class InsetsControllerApi30(window: Window, keyboard: Any?, kind: Int) {
    private val controller = S.z0_2(window, null, kind)

    /** Dark status-bar icons when [light] is true, light icons otherwise. */
    fun setLightStatusBars(light: Boolean) = controller.S(light)
}

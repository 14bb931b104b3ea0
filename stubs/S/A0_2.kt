// Stand-in for androidx.core's package-private WindowInsetsControllerCompat.Impl26 (androidx.core:core).
package S

import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat

/** The API 26-29 controller: status-bar appearance through the decor view's flags ([kind] 0). */
class A0_2(window: Window, keyboard: SoftwareKeyboardControllerCompat?, kind: Int) :
    z0_2(window, keyboard, kind)

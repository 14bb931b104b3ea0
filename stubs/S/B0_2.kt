// Stand-in for androidx.core's package-private WindowInsetsControllerCompat.Impl35 (androidx.core:core;
// the served 1.13.0 has no Impl35 at all).
package S

import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat

/** The API 35+ controller: status-bar appearance through the WindowInsetsController ([kind] 1). */
class B0_2(window: Window, keyboard: SoftwareKeyboardControllerCompat?, kind: Int) :
    z0_2(window, keyboard, kind)

// Stand-in for androidx.core's package-private WindowInsetsControllerCompat.Impl26 (androidx.core:core).
package app.compat

import android.view.Window

/** The API 26-29 controller (kind 0: decor view flags). */
class InsetsControllerApi26(window: Window, keyboard: Any?, kind: Int) :
    InsetsControllerApi30(window, keyboard, kind)

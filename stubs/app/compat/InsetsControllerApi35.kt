// Stand-in for androidx.core's package-private WindowInsetsControllerCompat.Impl35 (androidx.core:core).
package app.compat

import android.view.Window

/** The API 35+ controller (kind 1: WindowInsetsController). */
class InsetsControllerApi35(window: Window, keyboard: Any?, kind: Int) :
    InsetsControllerApi30(window, keyboard, kind)

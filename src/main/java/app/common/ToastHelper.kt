/*
 * Shows a message string as a short Toast in the given context, through either of two equivalent
 * static functions.
 */
package app.common

import android.content.Context
import android.widget.Toast

/** Short plain toasts. */
object ToastHelper {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Same as [show]. */
    @JvmStatic
    fun showToast(context: Context, message: String) = show(context, message)
}

package utils

import android.view.View

/** View helpers of the picker screens. */
object ViewUtils {
    /** Makes listener handle clicks on view. */
    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener) {
        // A view holds one click listener, so this replaces any set before.
        view.setOnClickListener(listener)
    }
}

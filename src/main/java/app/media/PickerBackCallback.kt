package app.media

import androidx.activity.OnBackPressedCallback

/**
 * Back of a media picker page while one of its albums is open: runs [onBack] (close the album)
 * instead of leaving the screen. Off until [toggle] turns it on.
 */
class PickerBackCallback(private val onBack: () -> Unit) : OnBackPressedCallback(false) {

    /** On while an album is open on the page shown. */
    fun toggle(enabled: Boolean) {
        // While off, the dispatcher passes back on to the next callback or to the activity.
        isEnabled = enabled
    }

    /** Same as [toggle]. */
    fun setCallbackEnabled(enabled: Boolean) = toggle(enabled)

    override fun handleOnBackPressed() {
        onBack()
    }
}

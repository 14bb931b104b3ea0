/*
 * Calls reset on the image picker fragment's browser view model.
 */
package app.media

fun resetBrowserOne(fragment: ImagePickerFragment) {
    val viewModel = fragment.browserViewModel
    viewModel.reset()
}

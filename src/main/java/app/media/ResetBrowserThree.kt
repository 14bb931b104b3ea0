/*
 * Calls reset on the image picker fragment's browser view model.
 */
package app.media

fun resetBrowserThree(fragment: ImagePickerFragment) {
    val viewModel = fragment.browserViewModel
    viewModel.reset()
}

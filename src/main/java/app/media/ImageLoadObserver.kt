/*
 * Serves three image-picker events, chosen by kind: 0 takes a permission Boolean, 1 takes a tapped
 * ImageBucket to load, and any other kind only redraws the image grid. A granted permission starts
 * a browser reset on an IO coroutine and swaps the pre-permission layout for the main one.
 */
package app.media

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import app.gallery.model.ImageBucket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageLoadObserver(
    private val fragment: ImagePickerFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val fragment = fragment
        when (kind) {
            0 -> {
                val permissionGranted = value as Boolean
                if (permissionGranted) {
                    Log.e("TESTTAG", "onViewCreated: observer Images $permissionGranted")
                    // The reset runs on an IO coroutine while the layout switch below stays on the
                    // calling thread; a false value changes nothing.
                    CoroutineScope(Dispatchers.IO).launch {
                        resetBrowserTwo(fragment)
                    }
                    fragment.layouytBeforePer.visibility = View.GONE
                    fragment.mainLayout.visibility = View.VISIBLE
                } else Unit
            }

            1 -> {
                val itemListener = value as ImageBucket
                val loaderKey = itemListener
                val viewModel = fragment.browserViewModel
                // Launched in the view model's scope on IO, so loading outlives the fragment's
                // view and stops only when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadBucket(loaderKey)
                }
            }

            else -> fragment.imageAdapter.notifyDataSetChanged()
        }
    }
}

/*
 * Maps an integer action to one of eight background loaders. Actions 0 to 6 each launch their own
 * coroutine block, and any other value falls back to DocumentScanCoroutine. Each branch first
 * turns on the back callback, shows the recycler view and progress bar, hides the scroll view and
 * detaches the current adapter. It then launches the block on Dispatchers.IO, passing the fragment
 * and null. Action 0 is the only one that writes IS_STORAGE as true and the only one that reveals
 * listLayout. Action 2 writes nothing, and every other branch writes false.
 */
package app.media

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the option buttons of the fragment: stores the IS_STORAGE flag, puts the list
 * into its loading state and starts the loader that belongs to [action].
 */
class StorageOptionClickListener(val fragment: SelectionAdapterState, val action: Int) :
    View.OnClickListener {
    /**
     * action is fixed when the listener is built, so one instance always runs the same branch. The
     * clicked View is never read.
     */
    override fun onClick(it: View) {
        when (action) {
            0 -> {
                // requireContext throws IllegalStateException if the fragment is not attached.
                // Action 1 uses requireActivity, which has the same requirement.
                var sharedPreferences =
                    fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", true)
                // apply() updates the in-memory preferences at once and writes to disk later, so a
                // read of IS_STORAGE through the same preferences object sees the new value right
                // away.
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.listLayout.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                // Removing the adapter empties the recycler view, so rows from an earlier option
                // are not left on screen while the progress bar runs.
                fragment.binding.recyclerView.adapter = null
                // A new CoroutineScope is created on every click and is not tied to the fragment's
                // lifecycle. The block runs off the main thread, so any view changes it makes have
                // to be moved back to the main thread.
                CoroutineScope(Dispatchers.IO).launch(block = StoragePathCoroutine(fragment, null))
            }

            // Same steps as action 0 except the flag is false and listLayout's visibility is left
            // as it was.
            1 -> {
                var sharedPreferences = fragment.requireActivity()
                    .getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", false)
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null
                CoroutineScope(Dispatchers.IO).launch(block = DocumentScanner(fragment, null))
            }

            2 -> {
                // This option leaves the IS_STORAGE flag untouched
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null
                CoroutineScope(Dispatchers.IO).launch(block = ScanTextFilesCoroutine(fragment, null))
            }

            // Actions 3 to 6 and the fallback repeat action 1's steps step for step. They differ
            // only in the block they launch.
            3 -> {
                var sharedPreferences =
                    fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", false)
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null
                CoroutineScope(Dispatchers.IO).launch(block = ScanExcelFilesCoroutine(fragment, null))
            }

            4 -> {
                var sharedPreferences =
                    fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", false)
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null
                CoroutineScope(Dispatchers.IO).launch(block = PdfScanCoroutine(fragment, null))
            }

            5 -> {
                var sharedPreferences =
                    fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", false)
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null

                CoroutineScope(Dispatchers.IO).launch(block = PresentationLoader(fragment, null))
            }

            6 -> {
                var sharedPreferences =
                    fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", false)
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null

                CoroutineScope(Dispatchers.IO).launch(block = WordDocumentLoader(fragment, null))

            }

            else -> {
                // Any action outside 0 to 6, negatives included, reaches this branch.
                var sharedPreferences =
                    fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("IS_STORAGE", false)
                editor.apply()
                fragment.backPressedCallback.isEnabled = true
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.progressBar.isVisible = true
                fragment.binding.scrollView.isVisible = false

                fragment.binding.recyclerView.adapter = null

                CoroutineScope(Dispatchers.IO).launch(block = DocumentScanCoroutine(fragment, null))
            }
        }
    }
}

package app.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the contacts into ContactsFragment once the contact permissions were granted: the
 * fragment's own view setup runs again, which now finds the permissions and reads the contacts
 * off the main thread. Nothing happens when the fragment has left its activity meanwhile.
 */
class ContactsLoader(private val fragment: ContactsFragment) {

    suspend fun run() {
        // The rerun touches views, so it must be on the main thread.
        withContext(Dispatchers.Main) {
            val view = fragment.view
            // The view is null after onDestroyView, so a fragment that has left its activity is
            // skipped.
            if (fragment.isAdded && view != null) {
                fragment.onViewCreated(view, null)
            }
        }
    }
}

package app.adapter

import android.view.View
import app.listeners.DownloadFilesCoroutine
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.view.activities.GalleryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listeners of several screens; [index] tells which one, [activity] and [list] are what it
 * works on.
 * - 2: LoginActivity's terms dialog closed without accepting: the dialog and the sign-in screen
 *   close (the cloud needs the terms accepted).
 * - 5: GalleryActivity's download button: every listed storage key is downloaded
 *   (DownloadFilesCoroutine, off the main thread).
 * - 11: the music list's select-all (activity is its fragment, list its FileListAdapter): selects
 *   every item, or clears them all when all are already selected.
 */
class ViewHolderClickListener(
    private val index: Int,
    private val activity: Any?,
    private val list: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            2 -> {
                val loginActivity = activity as LoginActivity
                if (loginActivity.contactPremDialog.isShowing) {
                    loginActivity.contactPremDialog.dismiss()
                }
                loginActivity.finish()
            }

            5 -> {
                val galleryActivity = activity as GalleryActivity
                val paths = list as ArrayList<*>
                @Suppress("UNCHECKED_CAST")
                val download = DownloadFilesCoroutine(galleryActivity, paths, null) as suspend CoroutineScope.() -> Unit
                CoroutineScope(Dispatchers.IO).launch(block = download)
            }

            else -> {
                val adapter = list as FileListAdapter
                val allSelected = adapter.list.isNotEmpty() && adapter.list.all { it.selected }
                adapter.setAllSelected(!allSelected)
            }
        }
    }
}

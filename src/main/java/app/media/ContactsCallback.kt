/*
 * Runs one of three actions on the owning StoragePermissionFragment, chosen by the kind fixed at
 * construction. Kind 0 reads the value as a permission result, kind 1 opens it as a VideoBucket
 * through the owner's view model, and any other kind refreshes the owner's tree and ignores the
 * value.
 */
package app.media

import android.view.View
import androidx.lifecycle.viewModelScope
import app.gallery.model.VideoBucket as StorageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactsCallback(ref:StoragePermissionFragment, val kind:Int):(Any?)->Unit {

    val owner = ref

    override  fun invoke(value: Any?) {
        when (kind) {
            0 ->{
                // The cast throws on null or a non-Boolean, so kind 0 needs a Boolean.
                if (value as Boolean) {
                    CoroutineScope(Dispatchers.IO).launch {
                        owner.loadFolders()
                    }
                    owner.permissionView?.visibility = View.GONE
                }
            }
            1 -> {
                val item = value as StorageItem
                val viewModel = owner.viewModel
                if (viewModel != null) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.openItem(item)
                    }
                }
            }
            else -> {
                owner.updateTree()
            }

        }
    }
}

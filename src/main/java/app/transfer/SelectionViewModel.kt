package app.transfer

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectionViewModel : ViewModel() {
    val resultData = MutableLiveData<Any?>()
    val errorData = MutableLiveData<Any?>()
    /**
     * Shared with worker coroutines; every edit holds this list's own lock.
     */
    val selectedFiles: ArrayList<FileModel> = arrayListOf()

    fun updateSelectedList(fileModel: FileModel, add: Boolean) {
        try {
            Log.e("testtag", "updateSelectedList: try")
            // The try only covers launching the coroutine, so a failure inside the running job is
            // not caught here.
            CoroutineScope(Dispatchers.IO).launch {
                AddOrRemoveSelectionItem(this@SelectionViewModel, add, fileModel).run()
            }
        }catch (e:Exception){
            Log.e("testtag", "updateSelectedList: catch")
        }

    }

    /**
     * Ticks ([selected] true) or unticks one item, keeping a single entry per path; the contact
     * picker's rows and its select-all go through here.
     */
    fun toggleSelection(fileModel: FileModel, selected: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            ToggleSelectionItem(this@SelectionViewModel, fileModel, selected).run()
        }
    }
}

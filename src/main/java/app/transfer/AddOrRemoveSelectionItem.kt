package app.transfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddOrRemoveSelectionItem(private val viewModel: SelectionViewModel, private val add: Boolean, private val file: FileModel){
    suspend fun run(){
        synchronized(viewModel.selectedFiles){
            if (add){
                // Adding does not check for an existing entry, so the same file can be selected
                // twice.
                viewModel.selectedFiles.add(file)
            }else{
                val size = viewModel.selectedFiles.size
                // The loop bound is fixed before removals start, so the size check below stops it
                // once the list has shrunk.
                for (it in 0 until size){
                    if (it >= viewModel.selectedFiles.size){
                        break
                    }
                    if (viewModel.selectedFiles[it].path == file.path && !add){
                        // After a removal the next element shifts into this index and is skipped,
                        // so two adjacent entries with the same path leave one behind.
                        viewModel.selectedFiles.removeAt(it)
                    }
                }
            }
        }
        withContext(Dispatchers.Main){
            SingleSelectionRunnable(viewModel).run()
        }
    }
}

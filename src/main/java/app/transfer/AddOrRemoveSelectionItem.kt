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
                // The loop walks from the end, so a removal only shifts entries already visited.
                for (it in size - 1 downTo 0){
                    if (it >= viewModel.selectedFiles.size){
                        break
                    }
                    if (viewModel.selectedFiles[it].path == file.path && !add){
                        // Later elements shift down after a removal, but they have already been checked.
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

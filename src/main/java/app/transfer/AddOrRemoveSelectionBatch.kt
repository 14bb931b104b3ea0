/*
 * Adds or removes a batch of files in the selection list while holding its lock, then runs
 * BatchSelectionRunnable on the main thread.
 */
package app.transfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddOrRemoveSelectionBatch(private val viewModel: SelectionViewModel, private val add: Boolean, private val files: ArrayList<FileModel>) {
    suspend fun run(){
        synchronized(viewModel.selectedFiles){
            if (add){
                viewModel.selectedFiles.addAll(files)
            }else{
                // removeAll matches by FileModel equality, not by path.
                viewModel.selectedFiles.removeAll(files.toSet())
            }
        }

        withContext(Dispatchers.Main){
            BatchSelectionRunnable(viewModel).run()
        }
    }
}

/*
 * Rewrites the selection list while holding its lock, then runs BatchSelectionRunnable on the main
 * thread. With replace set, batch files are removed by equality and then appended at the end;
 * otherwise, selected entries whose path matches any batch file are dropped.
 */
package app.transfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReplaceSelectionBatch(private val viewModel: SelectionViewModel, private val replace: Boolean, private val files: ArrayList<FileModel>) {
    suspend fun run(){
        synchronized(viewModel.selectedFiles){
            if (replace){
                viewModel.selectedFiles.removeAll(files.toSet())
                viewModel.selectedFiles.addAll(files)

            }else{
                if (viewModel.selectedFiles.isNotEmpty()){
                    // The HashSet copy collapses equal entries, and the rebuilt list takes the
                    // set's iteration order, not the old order.
                    val selectedList = HashSet(viewModel.selectedFiles)
                    val selectedPaths = ArrayList(files.map { it.path }).toHashSet()
                    val iterator = selectedList.iterator()
                    while (iterator.hasNext()){
                        if (selectedPaths.contains(iterator.next().path)){
                            iterator.remove()
                        }
                    }
                    viewModel.selectedFiles.clear()
                    viewModel.selectedFiles.addAll(selectedList)

                }


            }
        }
        withContext(Dispatchers.Main){
            BatchSelectionRunnable(viewModel).run()
        }
    }
}

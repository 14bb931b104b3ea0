package app.media

import app.transfer.FileModel

/** Told the items of a folder each time the music page opens one (SelectionStateObserver). */
fun interface ItemsChangedListener {
    /**
     * It is a fun interface, so a Kotlin lambda can be passed as it.
     */
    fun onItemsChanged(items: List<FileModel>)
}

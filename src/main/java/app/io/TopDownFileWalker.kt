package app.io

import java.io.File

/**
 * Top-down directory state
 *
 * Returns the directory itself first and then its entries.
 */
class TopDownFileWalker(val walker: FileWalker, start: File) : FileWalkerBase(start) {
    var selfReturned = false
    var children: Array<File>? = null
    var childIndex = 0

    /** Visits a directory and then all of its files */
    override fun next(): File? {
        if (!selfReturned) {
            selfReturned = true
            return root
        }
        val c = children
        // All children have been returned, so the walk is over.
        if (c != null && childIndex >= c.size) {
            return null
        }
        if (c == null) {
            children = root.listFiles()
            // An empty listing ends here; a null one leaves children null, so listFiles is retried
            // on each later call.
            if (children.isNullOrEmpty()) {
                return null
            }
        }
        return children!![childIndex++]
    }
}

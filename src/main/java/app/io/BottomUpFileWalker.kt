package app.io

import java.io.File

/**
 * Bottom-up directory state
 *
 * Returns the entries of the directory first and the directory itself last.
 *
 * @param start The directory, note that this file is returned too!
 */
class BottomUpFileWalker(val walker: FileWalker, start: File) : FileWalkerBase(start) {
    var selfReturned = false
    var children: Array<File>? = null
    var childIndex = 0
    var listingFailed = false

    /** Visits all files and then the directory itself */
    override fun next(): File? {
        // A null listing is remembered, so listFiles is not retried and only root is returned.
        if (!listingFailed && children == null) {
            children = root.listFiles()
            if (children == null) {
                listingFailed = true
            }
        }
        val c = children
        if (c != null && childIndex < c.size) {
            return c[childIndex++]
        }
        // Root comes after all children; every later call returns null.
        if (!selfReturned) {
            selfReturned = true
            return root
        }
        return null
    }
}

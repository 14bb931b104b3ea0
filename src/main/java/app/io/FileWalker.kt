package app.io

import java.io.File

/**
 * Walks the file tree under [start] depth first, as kotlin.io's FileTreeWalk does: top-down gives
 * each directory before its entries ([TopDownFileWalker]), bottom-up after them
 * ([BottomUpFileWalker]). A plain file gives just itself; a missing one gives nothing.
 */
class FileWalker(start: File, private val topDown: Boolean = true) : AbstractIterator<File>() {

    /** The directories being walked, innermost last. */
    private val states = ArrayDeque<FileWalkerBase>()

    init {
        // A missing start gets no state, so the first computeNext ends the walk at once.
        if (start.exists()) {
            states.addLast(stateOf(start))
        }
    }

    private fun stateOf(directory: File): FileWalkerBase =
        if (topDown) TopDownFileWalker(this, directory) else BottomUpFileWalker(this, directory)

    override fun computeNext() {
        while (true) {
            // No directory left open means the whole tree has been given out.
            val state = states.lastOrNull() ?: return done()
            val file = state.next()
            if (file == null) {
                // This directory is done; carry on with the one that holds it.
                states.removeLast()
            } else if (file == state.root || !file.isDirectory) {
                // The root of a state goes out through that state. A subdirectory met here is only
                // opened. It goes out later as the root of its own state.
                return setNext(file)
            } else {
                // A subdirectory is walked in full, in its own state, before its siblings.
                states.addLast(stateOf(file))
            }
        }
    }
}

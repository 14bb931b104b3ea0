package app.io

import java.io.File

/**
 * One directory's place in a [FileWalker] walk, rooted at [root]: each call of [next] hands out
 * the next file of that directory (the directory itself included), and null once it has no more.
 */
abstract class FileWalkerBase(val root: File) {

    /** The next file of this directory, or null when its part of the walk is over. */
    abstract fun next(): File?
}

package app.sort

import app.gallery.model.ImageBucket
import app.gallery.model.VideoBucket

/**
 * Orders gallery albums newest first by their latest item's modification time. kind 3 compares
 * [ImageBucket]s, 4 [VideoBucket]s.
 */
class ModifiedComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Comparing b to a reverses the order, so the larger dateModified sorts first. Any other
        // kind means videos; wrong element types throw ClassCastException.
        3 -> (b as ImageBucket).dateModified.compareTo((a as ImageBucket).dateModified)
        else -> (b as VideoBucket).dateModified.compareTo((a as VideoBucket).dateModified)
    }
}

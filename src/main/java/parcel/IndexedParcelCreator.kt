package parcel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.gallery.model.ImageBucket
import app.gallery.model.VideoBucket

/**
 * Parcelable creator of the gallery albums, chosen by kind: 18 builds [ImageBucket]s, 19
 * [VideoBucket]s. Both read back what their writeToParcel wrote: id, name, dateModified and the
 * thumbnail Uri, in that order.
 */
class IndexedParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any {
        val id = source.readLong()
        // A null name or thumbnail throws NullPointerException, so writers must always write both.
        val name = source.readString()!!
        val dateModified = source.readLong()
        @Suppress("DEPRECATION")
        val thumbnailUri = source.readParcelable<Uri>(Uri::class.java.classLoader)!!
        // Any kind other than 18 builds a VideoBucket.
        return when (kind) {
            18 -> ImageBucket(thumbnailUri, id, dateModified, name)
            else -> VideoBucket(thumbnailUri, id, dateModified, name)
        }
    }

    /**
     * The array is typed by kind, so callers can cast it to ImageBucket[] or VideoBucket[].
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        18 -> arrayOfNulls<ImageBucket>(size)
        else -> arrayOfNulls<VideoBucket>(size)
    } as Array<Any?>
}

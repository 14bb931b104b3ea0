/*
 * Holds one image album's thumbnail, id, modification time and name, compares and hashes it by all
 * four fields, and writes those fields to a Parcel so the album can be passed between Android
 * components.
 */
package app.gallery.model

import android.net.Uri
import parcel.IndexedParcelCreator

class ImageBucket(val thumbnailUri: Uri, val id: Long, val dateModified: Long, val name: String) : android.os.Parcelable {
    /** The album's name as the picker's title shows it (ActionHandler reads it under this name). */
    val title: String
        get() = name

    /**
     * 0 tells Parcel that no special objects such as file descriptors are included.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two buckets are equal only when id, name, dateModified and thumbnailUri all match; hashCode
     * folds the same fields, so equal buckets hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageBucket) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (dateModified != other.dateModified) return false
        if (thumbnailUri != other.thumbnailUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + dateModified.hashCode()
        result = 31 * result + thumbnailUri.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageBucket(id=$id, name=$name, dateModified=$dateModified, thumbnailUri=$thumbnailUri)"
    }

    /**
     * Fields are written as id, name, dateModified, thumbnailUri, not in constructor order, and
     * the creator must read them back in this order.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeLong(dateModified)
        writeParcelable(thumbnailUri, flags)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the form Parcelable looks up.
         */
        @Suppress("UNCHECKED_CAST")
        @kotlin.jvm.JvmField
        val CREATOR: android.os.Parcelable.Creator<ImageBucket> =
            IndexedParcelCreator(18) as android.os.Parcelable.Creator<ImageBucket>
    }
}

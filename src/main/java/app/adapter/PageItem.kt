/*
 * Describes one pager page by title and fragment class name, and can be written to and rebuilt
 * from a Parcel. Only the two strings are parcelled, so a rebuilt item starts with no fragment.
 */
package app.adapter

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

data class PageItem(val pagetitle: String, val pageclass: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PageItem> {
            override fun createFromParcel(parcel: Parcel) = PageItem(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PageItem?>(size)
        }
    }

    /**
     * Reads the strings in the order writeToParcel writes them; a null string becomes empty.
     */
    private constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readString().orEmpty())
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; PageAdapter fills it on first
     * createFragment.
     */
    var fragment: Fragment? = null

    /** The tab's title as the tab binders read it (the same text as [pagetitle]). */
    @JvmField
    val title: String = pagetitle

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pagetitle)
        dest.writeString(pageclass)
    }
}

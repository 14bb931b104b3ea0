package app.transfer

import android.content.pm.ApplicationInfo

/**
 * One selectable item of the data-selection pages and the phone clone lists: a file, an app or a
 * contact. type is the item's category ("Documents", "Apps", "contacts", ...) or, for scanned
 * files, their MIME type; size is display text. Two models are equal when all of these are;
 * [selected] is not part of it. The same class is imported as MediaFileItem.
 */
data class FileModel(
    val name: String,
    val path: String,
    val mimeType: String?,
    val size: String?,
    val subtitle: String = "",
    val appInfo: ApplicationInfo? = null,
) {
    /** Whether the user ticked this item; a plain field, so the isSelected accessors do not clash. */
    @JvmField
    var selected: Boolean = false

    /** Same as [selected]. */
    var isSelected: Boolean
        get() = selected
        set(value) {
            // selected is declared outside the constructor, so it stays out of equals, hashCode
            // and copy. Two models that differ only in their ticked state are equal.
            selected = value
        }

    /** Contact items: the contact's photo URI; empty for files. */
    var uri: String = ""

    /** Contact items: the contact's id; empty for files. */
    var id: String = ""

    /** The item's category, or its MIME type for scanned files. */
    val type: String?
        get() = mimeType

    /** A scanned file: fileName, its path, MIME type and size text. */
    constructor(fileName: String, filePath: String, mimeType: String?, sizeBytes: String?) :
        this(fileName, filePath, mimeType, sizeBytes, "", null)

    /** A contact: its name and number (carried in path), photo uri, category and id. */
    constructor(name: String, uri: String, category: String, id: String, path: String) :
        this(name, path, category, "", "", null) {
        // uri and id are also body properties and outside equals. Two contacts with the same name,
        // number and category compare equal even when their ids differ.
        this.uri = uri
        this.id = id
    }
}

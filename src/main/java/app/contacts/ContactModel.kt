package app.contacts

/**
 * One phone contact of the contact lists: its display name, its number with spaces, '*' and '-'
 * removed, and its photo URI (empty when it has none). Two contacts are equal when these three
 * are; [selected] is not part of it.
 */
data class ContactModel(
    val name: String,
    val phone: String,
    val uri: String,
) {
    /** Whether the user ticked this contact. Java callers read and write the field directly. */
    @JvmField
    var selected: Boolean = false

    /** Same as [selected]. */
    var isSelected: Boolean
        get() = selected
        set(value) {
            // Writes the same field as selected, so both names always agree. Neither changes
            // equals or hashCode, so a ticked contact stays findable in a hash set.
            selected = value
        }

    /** The line under the name: the number. */
    val subtitle: String
        get() = phone

    /** Whether the contact has a photo of its own. */
    val hasIcon: Boolean
        get() = uri.isNotEmpty()
}

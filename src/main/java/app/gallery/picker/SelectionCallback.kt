package app.gallery.picker

import J7.t_2
import app.contacts.ContactModel
import app.transfer.FileModel as MediaFileItem

/**
 * Selection callback of the picker lists: called with an item and whether it is now selected.
 *
 * Built from (owner, kind) it is one of the pickers' merged selection lambdas, which live in
 * [t_2] (kind 3: the ContactSelectionState list; 4 contacts, 5 documents, 6 images, else
 * videos). Built from a function it calls that function with the item as a [MediaFileItem].
 * Open so a picker can give its own selection handling the same type.
 */
open class SelectionCallback private constructor(
    private val merged: t_2?,
    private val onSelection: ((MediaFileItem, Boolean) -> Unit)?
) : (Any?, Boolean) -> Unit {

    /**
     * The private primary constructor means every instance, including one of a subclass, comes
     * through one of these two constructors, which set exactly one of merged and onSelection.
     */
    constructor(owner: Any, kind: Int) : this(t_2(owner, kind), null)

    constructor(onSelection: (MediaFileItem, Boolean) -> Unit) : this(null, onSelection)

    /** Items toggled through [onBucketClick] that are selected now. */
    private val tappedItems = HashSet<Any?>()

    override fun invoke(item: Any?, selected: Boolean) {
        if (merged != null) {
            // Here the item reaches t_2 unchanged; only the function path converts it.
            merged.invoke(item, selected)
        } else {
            onSelection!!.invoke(asFileItem(item), selected)
        }
    }

    /**
     * [item] as the function takes it: a row of the contact list (a ContactModel) becomes the
     * contact's item as the contact page makes it (category "contacts", the number in path).
     */
    private fun asFileItem(item: Any?): MediaFileItem = when (item) {
        is ContactModel -> MediaFileItem(name = item.name, uri = item.uri, category = "contacts", id = "$", path = item.phone)
        else -> item as MediaFileItem
    }

    /**
     * A tap on a whole row (a list without check marks): the first tap on an item selects it, the
     * next one clears it, and each change is reported through [invoke].
     */
    fun onBucketClick(item: Any?) {
        // add returns false when the item is already held, as on a second tap. Items are compared
        // by equals and hashCode, so two equal items share one selected state.
        val selected = tappedItems.add(item)
        if (!selected) {
            tappedItems.remove(item)
        }
        invoke(item, selected)
    }
}

package updates

import lists.ListStore

/** A list write waiting to be made: the store it goes to and the key it goes under. */
class PendingUpdate(val store: ListStore, val key: String)

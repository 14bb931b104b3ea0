// Stand-in for Guava's StandardTable.RowMap.EntrySet (obfuscated t4.f; com.google.guava:guava is
// served, the class is not public), whose iterator's row function is in the media TaskDispatcher.
package t4

/** The entries (row key, row) of the row map [b]. */
class f_2(@JvmField val b: S0_2) : Set<Map.Entry<Any?, Map<Any?, Any?>>> by b.entries

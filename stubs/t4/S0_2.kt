// Stand-in for Guava's StandardTable.RowMap (obfuscated t4.S0; com.google.guava:guava is served,
// the class is not public), with the outer-table field its entry set reads under R8's name.
package t4

/** The rows of table [e] as a map from row key to row (Table.rowMap()). */
class S0_2(@JvmField val e: com.google.common.collect.Table<Any?, Any?, Any?>) : Map<Any?, Map<Any?, Any?>> by e.rowMap()

// Stand-in for Guava's StandardTable.Row (obfuscated t4.C0; com.google.guava:guava is served, the
// class is not public).
package t4

/** The live row [rowKey] of [table]: its values by column key (Table.row(rowKey)). */
class C0_2(table: com.google.common.collect.Table<Any?, Any?, Any?>, rowKey: Any?) : MutableMap<Any?, Any?> by table.row(rowKey)

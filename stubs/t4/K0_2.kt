// Stand-in name for Guava's package-private StandardTable (obfuscated t4.K0;
// com.google.guava:guava is served): the public Table interface it implements.
package t4

/** A table of values by row key and column key (com.google.common.collect.Table). */
typealias K0_2 = com.google.common.collect.Table<Any?, Any?, Any?>

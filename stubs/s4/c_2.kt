// Stand-in name for Guava's Function (obfuscated s4.c; com.google.guava:guava is served and the
// interface is public), as the R8-merged media TaskDispatcher implements it.
package s4

/** Turns one value into another (com.google.common.base.Function). */
typealias c_2 = com.google.common.base.Function<Any?, Any?>

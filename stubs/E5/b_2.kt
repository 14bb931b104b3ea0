// Stand-in for firebase-components' Provider (obfuscated E5.b), in the non-generic form the
// deferred handler here (E5.a_2) takes.
package E5

/** Gives a dependency when asked, creating it on first use if need be. */
fun interface b_2 {
    fun get(): Any?
}

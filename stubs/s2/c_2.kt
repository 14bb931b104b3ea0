// Stand-in for an obfuscated library predicate interface (s2.c) that AppHelpers implements with
// one that accepts everything.
package s2

/** Decides whether a value passes. */
interface c_2 {
    fun evaluate(o: Any?): Boolean
}

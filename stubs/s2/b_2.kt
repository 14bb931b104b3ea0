// Stand-in for an obfuscated library callback (s2.b) that AppHelpers.initCache hands to a cache
// entry (k2.a_2); nothing here calls a member of it.
package s2

/** Told about the cache entry it is attached to. */
fun interface b_2 {
    /** The entry for [key] is ready. */
    fun onReady(key: String)
}

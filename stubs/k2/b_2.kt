// Stand-in for the cache registry of an obfuscated ad SDK (k2.b; not identified), as
// AppHelpers.initCache uses it.
package k2

/** The cache entries of the process, one per configuration key; lock on b_2::class to change it. */
class b_2 private constructor() {
    companion object {
        @JvmField
        val a = HashMap<String, a_2>()
    }
}

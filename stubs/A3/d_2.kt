// Stand-in for an obfuscated ad SDK's cache listener (A3.d; not identified), which
// AppHelpers.initCache tells after each cache set-up.
package A3

/** Told when the SDK's cache has been set up for a configuration. */
fun interface d_2 {
    fun b()
}

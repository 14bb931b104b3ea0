// Stand-in for an obfuscated ad-load listener interface (E2.b) that the R8 merge AppHelpers
// implements with an empty onAdLoaded.
package E2

/** Told when an ad has loaded. */
interface b_2 {
    fun onAdLoaded()
}

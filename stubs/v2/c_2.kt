// Stand-in for an obfuscated ad SDK's unit configuration (v2.c; the SDK is not identified, its
// member names SWs/xb are kept as the code calls them), as AppHelpers.initCache reads it.
package v2

/** The settings of one ad unit: [SWs] is the key its cache entry is kept under. */
class c_2(private val key: String, private val unitId: String) {
    /** The cache key of this configuration. */
    fun SWs(): String = key

    /** The ad unit id this configuration is for. */
    fun xb(): String = unitId
}

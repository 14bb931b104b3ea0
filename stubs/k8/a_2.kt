// Stand-in for an obfuscated ad SDK's static holder (k8.a; not identified), with the listener
// AppHelpers.initCache tells.
package k8

import A3.d_2

/** Process-wide settings of the SDK. */
class a_2 private constructor() {
    companion object {
        /** Who hears about cache set-ups; null when nobody does. */
        @JvmField
        @Volatile
        var g: d_2? = null
    }
}

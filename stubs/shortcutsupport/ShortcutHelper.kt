// Stand-in for R8's API outline of the API 29 ShortcutInfo.Builder calls in androidx.core's inlined
// ShortcutInfoCompat.toShortcutInfo (androidx.core:core).
package shortcutsupport

import android.content.pm.ShortcutInfo

/** ShortcutInfo.Builder calls of API 29+. */
object ShortcutHelper {
    /** Marks whether the shortcut is long-lived (kept by the system after it is removed); not by default. */
    @JvmStatic
    fun applyApi29(builder: ShortcutInfo.Builder, longLived: Boolean = false): ShortcutInfo.Builder =
        builder.setLongLived(longLived)
}

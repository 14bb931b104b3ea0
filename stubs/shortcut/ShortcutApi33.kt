// Stand-in for androidx.core's private ShortcutInfoCompat.Api33Impl (androidx.core:core).
package shortcut

import android.content.pm.ShortcutInfo

/** ShortcutInfo.Builder calls of API 33+. */
object ShortcutApi33 {
    /** Sets the surfaces the shortcut is kept off (none by default). */
    @JvmStatic
    fun applyApi33(builder: ShortcutInfo.Builder, excludedSurfaces: Int = 0): ShortcutInfo.Builder =
        builder.setExcludedFromSurfaces(excludedSurfaces)
}

// Stand-in for the fields of androidx.core's ShortcutInfoCompat (androidx.core:core), which R8
// inlined into StartActivity.showShortcut together with ShortcutManagerCompat.addDynamicShortcuts.
package shortcut

import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import androidx.core.graphics.drawable.IconCompat

/**
 * One dynamic shortcut as it is filled in before publishing: the context it is built for, its id,
 * the label shown under the icon, the icon, the intents it launches (the last one is the one
 * started) and its extras.
 */
class ShortcutBuilder {
    lateinit var context: Context
    lateinit var id: String
    var shortLabel: CharSequence? = null
    var icon: IconCompat? = null
    var intents: Array<Intent>? = null

    /** Extras kept with the published shortcut; created on demand below API 29. */
    var extras: PersistableBundle? = null
}

// Stand-in for R8's API outline of android.content.pm.ShortcutInfo.Builder calls, made from
// androidx.core's inlined ShortcutInfoCompat.toShortcutInfo (androidx.core:core).
package shortcut

import android.content.Context
import android.graphics.drawable.Icon
import android.os.Build
import android.os.PersistableBundle
import android.content.pm.ShortcutInfo

/** ShortcutInfo.Builder calls of API 25+. R8 dropped the constant arguments; they are the defaults here. */
object ShortcutApi {
    /** Fails below API 25, where ShortcutInfo does not exist. */
    @JvmStatic
    fun ensureSupported() {
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { "ShortcutInfo needs API 25" }
    }

    @JvmStatic
    fun newBuilder(context: Context, id: String): ShortcutInfo.Builder = ShortcutInfo.Builder(context, id)

    @JvmStatic
    fun setIcon(builder: ShortcutInfo.Builder, icon: Icon): ShortcutInfo.Builder = builder.setIcon(icon)

    /** Sets the long label when there is one. */
    @JvmStatic
    fun applyLongLabel(builder: ShortcutInfo.Builder, label: CharSequence? = null): ShortcutInfo.Builder =
        if (label.isNullOrEmpty()) builder else builder.setLongLabel(label)

    /** Sets the message shown while the shortcut is disabled, when there is one. */
    @JvmStatic
    fun applyDisabledMessage(builder: ShortcutInfo.Builder, message: CharSequence? = null): ShortcutInfo.Builder =
        if (message.isNullOrEmpty()) builder else builder.setDisabledMessage(message)

    /** Sets the shortcut's rank among the app's shortcuts (0 first). */
    @JvmStatic
    fun applyRank(builder: ShortcutInfo.Builder, rank: Int = 0): ShortcutInfo.Builder = builder.setRank(rank)

    @JvmStatic
    fun setExtras(builder: ShortcutInfo.Builder, extras: PersistableBundle): ShortcutInfo.Builder =
        builder.setExtras(extras)
}

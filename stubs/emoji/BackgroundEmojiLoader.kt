// Stand-in for emoji2's package-private EmojiCompatInitializer.BackgroundDefaultLoader
// (androidx.emoji2:emoji2).
package emoji

import android.content.Context

/** Loads the emoji font in the background for the app whose [context] it keeps (the application context). */
class BackgroundEmojiLoader(context: Context) {
    @JvmField
    val context: Context = context.applicationContext
}

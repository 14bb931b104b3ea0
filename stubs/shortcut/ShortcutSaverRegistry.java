// Stand-in for the private statics of androidx.core's ShortcutManagerCompat (androidx.core:core),
// which R8 inlined into StartActivity.showShortcut.
package shortcut;

import androidx.core.content.pm.ShortcutInfoCompatSaver;

import java.util.List;

/**
 * Process-wide state of the dynamic shortcut publishing: the saver that keeps published shortcuts
 * (the androidx.sharetarget one when present, else a no-op saver) and the shortcut listeners named
 * in the manifest. Both are looked up once and then kept.
 */
public final class ShortcutSaverRegistry {
    /** The shortcut saver, or null until first looked up (sShortcutInfoCompatSaver). */
    public static volatile ShortcutInfoCompatSaver<?> saver;

    /** The manifest's shortcut listeners, or null until first collected (sShortcutInfoChangeListeners). */
    public static volatile List<Object> listeners;

    private ShortcutSaverRegistry() {
    }
}

// Stand-in for Crashlytics' package-private KeysMap (com.google.firebase:firebase-crashlytics).
package store

/** The custom keys of a crash report; callers copy [entries] while holding this object's lock. */
class KeyMap {
    /** Key to value, in the order the keys were set. */
    @JvmField
    val entries: MutableMap<String, String> = LinkedHashMap()
}

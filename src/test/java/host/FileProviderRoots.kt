package host

import androidx.core.content.FileProvider

/**
 * Forgets the shared folders FileProvider keeps per authority: each test gets new temporary
 * storage folders, so roots kept from an earlier test would turn a file of this one away.
 */
fun forgetFileProviderRoots() {
    // A private static field, so get takes null; a renamed field throws NoSuchFieldException.
    val field = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    val cache = field.get(null) as MutableMap<*, *>
    synchronized(cache) { cache.clear() }
}

package app.utils

import java.util.Locale

/**
 * bytes as text in binary units with two decimals, e.g. 1536 gives "1.50 KB"; below 1 KB the
 * plain count, e.g. "512 B".
 */
fun formatSize(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val units = arrayOf("KB", "MB", "GB", "TB", "PB")
    var value = bytes / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    // The default locale decides the decimal separator, so German devices show "1,50 KB".
    return String.format(Locale.getDefault(), "%.2f %s", value, units[unit])
}

package app.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

/**
 * Holder of two small app helpers that R8 outlined into one class: a file size as text and a
 * short toast.
 */
public final class DisplayHelpers {

    private DisplayHelpers() {
    }

    /**
     * The size in bytes as text in the largest unit that keeps the number at 1 or more, e.g. 512
     * gives "512 B" and 1536 gives "1.50 KB" (1 KB = 1024 bytes).
     */
    public static String sizeText(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The letters are indexed by unit, starting at K after the first division.
        String units = "KMGTPE";
        double value = bytes;
        int unit = -1;
        // The loop stops at E, which Long.MAX_VALUE (about 8 EB) never passes. For example,
        // 1048576 gives "1.00 MB".
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.2f %cB", value, units.charAt(unit));
    }

    /** Shows message in a short toast. */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

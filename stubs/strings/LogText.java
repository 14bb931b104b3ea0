// Stand-in for an R8-outlined string fragment (no library API): a log message ending in a number.
package strings;

/** The string building R8 outlined from log calls. */
public final class LogText {
    private LogText() {
    }

    public static String withPrefix(long value, String prefix) {
        return prefix + value;
    }
}

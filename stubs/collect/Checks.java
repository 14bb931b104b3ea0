// Stand-in for the argument check of the OMID SDK bundled with Mintegral (obfuscated com.iab.omid.library.mmadbridge.utils.g; not served).
package collect;

/** OMID's argument checks. */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalArgumentException with {@code message} when {@code value} is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}

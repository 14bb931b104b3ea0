// Stand-in for Glide's com.bumptech.glide.util.Util private HEX_CHAR_ARRAY and SHA_256_CHARS: the buffers of its SHA-256 hex formatting.
package app.glidesupport;

/** Hex digits and the shared buffer a 32-byte digest is written into (lock it while in use). */
public final class HexChars {
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    /** Two hex chars for each of the 32 bytes of a SHA-256 digest. */
    public static final char[] sha256Chars = new char[64];

    private HexChars() {
    }
}

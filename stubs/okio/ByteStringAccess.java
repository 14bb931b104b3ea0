// Bridge to okio ByteString's module-internal utf8 cache (com.squareup.okio:okio), for
// AppHelpers' copy of okio's String.encodeUtf8.
package okio;

/** Reads and sets the string a ByteString keeps so that utf8() need not decode its bytes. */
public final class ByteStringAccess {
    private ByteStringAccess() {
    }

    public static String utf8(ByteString byteString) {
        return byteString.getUtf8$okio();
    }

    public static void setUtf8(ByteString byteString, String utf8) {
        byteString.setUtf8$okio(utf8);
    }
}

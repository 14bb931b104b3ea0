// The utf8 cache of okio's ByteString under the name R8 gave it (c), for AppHelpers' copy of
// okio's String.encodeUtf8 (com.squareup.okio:okio keeps the field internal).
package okio

/** The string this byte string was made from, if it was kept; null when it was not. */
var ByteString.c: String?
    get() = ByteStringAccess.utf8(this)
    set(value) = ByteStringAccess.setUtf8(this, value)

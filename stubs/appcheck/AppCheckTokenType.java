// Stand-in for Firebase App Check's StorageHelper.TokenType (internal enum; firebase-appcheck is not served): how a stored token was saved.
package appcheck;

/** The form a cached App Check token was stored in, saved by name next to the token. */
public enum AppCheckTokenType {
    /** A token saved as JSON with its receive time and lifetime. */
    DEFAULT_APP_CHECK_TOKEN,
    /** A token saved as its raw JWT string. */
    UNKNOWN_APP_CHECK_TOKEN
}

// Stand-in for firebase-common's package-private platforminfo.LibraryVersion (obfuscated O5.a;
// com.google.firebase:firebase-common is served, the class is not public).
package O5

/** One library's name and version, as it appears in the Firebase user agent. */
data class a_2(val libraryName: String, val version: String)

// Stand-in name for firebase-common's LibraryVersion (com.google.firebase.platforminfo), which is
// package-private there; the value is built by the library itself through LibraryVersionAccess.
package app.info

import com.google.firebase.platforminfo.LibraryVersionAccess

/**
 * One library name and version for Firebase's user agent, as LibraryVersionComponent's factories
 * give it (TaskCallback kind 6 reports the app's SDK levels, form factor and installer this way).
 */
@Suppress("FunctionName")
fun AppInfoValue(libraryName: String, version: String): Any =
    LibraryVersionAccess.create(libraryName, version)

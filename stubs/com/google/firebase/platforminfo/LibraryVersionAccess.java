// Bridge to firebase-common's LibraryVersion (com.google.firebase:firebase-common), whose class and
// factory are package-private, for the copy of LibraryVersionComponent's factory in
// app.dispatch.TaskCallback (kind 6).
package com.google.firebase.platforminfo;

/** Builds the library name and version pair that Firebase's user-agent publisher collects. */
public final class LibraryVersionAccess {
    private LibraryVersionAccess() {
    }

    /** A LibraryVersion for {@code libraryName} at {@code version}, typed Object as the class is hidden. */
    public static Object create(String libraryName, String version) {
        return LibraryVersion.create(libraryName, version);
    }
}

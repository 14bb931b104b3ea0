// Stand-in for firebase-common's platforminfo.GlobalLibraryVersionRegistrar (obfuscated O5.c;
// com.google.firebase:firebase-common is served, its set of versions is not public).
package O5

/** Versions of libraries outside Firebase (game SDKs) that register themselves for the user agent. */
class c_2 {
    private val infos = HashSet<a_2>()

    /** registerVersion: adds [libraryName]/[version] to the user agent. */
    fun registerVersion(libraryName: String, version: String) {
        synchronized(infos) {
            infos.add(a_2(libraryName, version))
        }
    }

    /** getRegisteredVersions: a copy of the versions registered so far. */
    fun registeredVersions(): Set<a_2> = synchronized(infos) { HashSet(infos) }

    /**
     * Stays null unless set; the real getInstance creates it.
     */
    companion object {
        /** The one registrar of the process (INSTANCE), made on first use. */
        @JvmField
        @Volatile
        var b: c_2? = null
    }
}

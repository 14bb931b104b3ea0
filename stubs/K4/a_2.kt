// Stand-in for Firebase App Check's interop InteropAppCheckTokenProvider (obfuscated K4.a;
// com.google.firebase:firebase-appcheck-interop is not served). The code here only stores it.
package K4

import com.google.android.gms.tasks.Task

/** Gives other Firebase products this app's App Check token. */
interface a_2 {
    /** The current token; [forceRefresh] asks for a new one even when the cached one is valid. */
    fun getToken(forceRefresh: Boolean): Task<*>
}

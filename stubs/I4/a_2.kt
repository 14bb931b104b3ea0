// Stand-in for Firebase Auth's interop InternalAuthProvider (obfuscated I4.a;
// com.google.firebase:firebase-auth-interop is not served). The code here only stores it.
package I4

/** Gives other Firebase products the signed-in user's id and ID token. */
interface a_2 {
    /** The signed-in user's uid, or null when nobody is signed in. */
    fun getUid(): String?
}

// Stand-in for the token provider of Firebase Realtime Database (its AndroidAuthTokenProvider and
// AndroidAppCheckTokenProvider, which R8 merged as c5.c; firebase-database is not served), with
// the field its deferred handler (ActivityCallbackDispatcher) fills.
package c5

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the interop provider ([c]: an I4.a_2 auth provider or a K4.a_2 App Check provider) once
 * Firebase makes it available; null until then, when requests go without a token.
 */
class c_2 {
    @JvmField
    val c = AtomicReference<Any?>()
}

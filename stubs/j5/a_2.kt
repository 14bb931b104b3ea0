// Stand-in for Crashlytics' CurrentTimeProvider in R8's form (obfuscated j5.a;
// com.google.firebase:firebase-crashlytics is served), as AppHelpers implements it.
package j5

/** Gives the current time. */
interface a_2 {
    /** getCurrentTimeMillis: now, in milliseconds since the epoch. */
    fun b(): Long
}

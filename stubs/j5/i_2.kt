// Stand-in for Crashlytics' StackTraceTrimmingStrategy (obfuscated j5.i;
// com.google.firebase:firebase-crashlytics is served), as AppHelpers implements it.
package j5

/** Shortens a stack trace before it goes into a crash report. */
interface i_2 {
    /** getTrimmedStackTrace: [elements] with what the strategy drops left out. */
    fun e(elements: Array<StackTraceElement>): Array<StackTraceElement>
}

// Stand-in for androidx.activity's private ComponentActivity.ReportFullyDrawnExecutorImpl
// (androidx.activity:activity is served, the class is not public).
package component

/**
 * Holds the one runnable waiting for the next frame; the posted step runs it and clears it, so a
 * runnable handed over twice before a frame runs once.
 */
class DeferredRunner {
    /** The runnable still to run, or null once it has run. */
    @JvmField
    var pending: Runnable? = null
}

// Stand-in for the runnable of an unidentified library's work queue (an R8 lambda group; the
// app's code builds case 3 only).
package app.dispatch

/**
 * Runs [work]'s task when its queue reaches it. [kind] is R8's number for this runnable in its
 * group; 3 is the one that runs the work item.
 */
class WorkRunnable(private val work: QueuedWork, kind: Int) : Runnable {
    init {
        require(kind == 3) { "Unknown work runnable kind $kind" }
    }

    override fun run() {
        work.task.run()
    }
}

// Stand-in for an unidentified library queue (an executor that takes work items in order).
package executors

/** A queue that runs the work items handed to it, in the order they arrive. */
fun interface WorkQueue {
    /** Adds [task] to the end of the queue. */
    fun enqueue(task: Runnable)
}

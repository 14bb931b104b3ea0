// Stand-in for an unidentified library's queued work item (an R8 merge whose origin is not known;
// ActivityRunnable kind 0 hands it back to its queue).
package app.dispatch

import executors.WorkQueue

/** A unit of [task] that runs on [queue], in that queue's order. */
class QueuedWork(@JvmField val queue: WorkQueue, @JvmField val task: Runnable)

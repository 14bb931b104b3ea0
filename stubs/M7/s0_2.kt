// Stand-in for kotlinx.coroutines' JobSupport (obfuscated M7.s0; the class is internal API of
// org.jetbrains.kotlinx:kotlinx-coroutines-core), with the parent-handle field updater J7.t_2
// kind 2 reads under R8's name.
package M7

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

/** Job internals reached from outside kotlinx.coroutines. */
class s0_2 private constructor() {

    /** Reads a job's parent handle (JobSupport._parentHandle), through the public Job.parent. */
    object ParentHandles {
        /** The parent handle of [job], or null when [job] is not a job or has no parent. */
        @OptIn(ExperimentalCoroutinesApi::class)
        fun get(job: Any?): q_2? {
            val parent = (job as? Job)?.parent ?: return null
            // Made anew each call; JobSupport keeps one handle per job.
            return q_2(parent)
        }
    }

    companion object {
        @JvmField
        val b = ParentHandles
    }
}

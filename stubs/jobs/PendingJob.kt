// Stand-in for an unidentified library job run through a static accessor (R8 synthetic).
package jobs

/** A job that was scheduled and is run by [runJob]. */
abstract class PendingJob {

    /** The job's work. */
    protected abstract fun run()

    companion object {
        /** Runs [job]'s work. */
        @JvmStatic
        fun runJob(job: PendingJob) = job.run()
    }
}

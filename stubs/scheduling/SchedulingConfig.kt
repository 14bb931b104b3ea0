// Stand-in for the constructor of datatransport's SchedulerConfig (com.google.android.datatransport:
// transport-runtime), whose AutoValue constructor and create() are package-private.
package scheduling

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.time.Clock

/** The upload schedule of every event priority: the real SchedulerConfig. */
typealias SchedulingConfig = SchedulerConfig

/** A SchedulerConfig timed by [clock] with one [values] entry per priority; a missing priority throws. */
fun SchedulingConfig(clock: Clock, values: Map<Priority, SchedulerConfig.ConfigValue>): SchedulingConfig {
    val builder = SchedulerConfig.builder().setClock(clock)
    for ((priority, value) in values) {
        builder.addConfig(priority, value)
    }
    return builder.build()
}

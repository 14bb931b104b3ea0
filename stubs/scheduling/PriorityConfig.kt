// Stand-in for the constructor of datatransport's SchedulerConfig.ConfigValue
// (com.google.android.datatransport:transport-runtime), whose AutoValue constructor is package-private.
package scheduling

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig

/** How one event priority is scheduled: the real ConfigValue. */
typealias PriorityConfig = SchedulerConfig.ConfigValue

/**
 * A ConfigValue: upload after [delta] ms, at the latest after [maxAllowedDelay] ms, only when the
 * device meets [flags].
 */
fun PriorityConfig(delta: Long, maxAllowedDelay: Long, flags: Set<SchedulerConfig.Flag>): PriorityConfig =
    SchedulerConfig.ConfigValue.builder()
        .setDelta(delta)
        .setMaxAllowedDelay(maxAllowedDelay)
        .setFlags(flags)
        .build()

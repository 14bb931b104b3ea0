// Stand-in for datatransport's clocks (WallTimeClock / UptimeClock, com.google.android.datatransport:
// transport-runtime), merged by R8 into one class picked by kind.
package clock

import android.os.SystemClock
import com.google.android.datatransport.runtime.time.Clock

/**
 * A datatransport clock: kind 4 is the wall clock that schedules uploads (milliseconds since the
 * epoch), any other kind the uptime clock (milliseconds since boot, sleep included).
 */
class SystemClockSource(private val kind: Int) : Clock {
    override fun getTime(): Long = if (kind == 4) System.currentTimeMillis() else SystemClock.elapsedRealtime()
}

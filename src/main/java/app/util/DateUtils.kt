package app.util

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Dates of the watch-an-ad reward: its length, and the one text format its expiry is stored in
 * ("rewardExpiryTime", "pcRewardExpiryTime") and parsed back from.
 */
object DateUtils {
    /**
     * Writer and reader share this pattern, so changing it makes expiries already stored
     * unparseable. The text holds no zone. For example, 10:15:00 plus 60 minutes is stored as
     * 11:15:00 local time.
     */
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** How long a reward lasts, in minutes. */
    @JvmStatic
    fun rewardPeriod(): Long = 60L

    /** time plus minutes. */
    @JvmStatic
    fun addPeriod(time: LocalDateTime, minutes: Long): LocalDateTime = time.plus(minutes, ChronoUnit.MINUTES)

    /** The format the expiry is written in. */
    @JvmStatic
    fun expiryFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern(PATTERN)

    /** The format the expiry is read back with; the same as [expiryFormatter]. */
    @JvmStatic
    fun dateTimeFormatter(): DateTimeFormatter = expiryFormatter()
}

package app.backup

/**
 * Progress of this device's invites, as the reward screen shows it: statusCount invites counted
 * so far (at most 5, 20% of the bar each), currentStage the number of stages reached (the same
 * count), and text the date the ad-free period lasts until ("dd-MM-yyyy"), empty until earned.
 */
data class ReferralProgress(
    val currentStage: Int,
    val statusCount: Int,
    val text: String
)

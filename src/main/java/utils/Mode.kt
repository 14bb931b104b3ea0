package utils

/**
 * Why the plans screen was opened: 1 when the user asked to unlock premium features, 0 when a
 * subscription is needed to go on.
 */
var mode: Int = 0

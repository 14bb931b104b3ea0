package ads

/** The rewarded ad helper under the name the phone clone dialog calls it by. */
typealias AdManager = RewardedAdHolder

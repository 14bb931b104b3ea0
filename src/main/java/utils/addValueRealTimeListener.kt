package utils

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.backup.FreeLimitManager
import app.backup.ReferralProgress
import app.backup.getPrefString
import com.example.smartswitchaws.view.activities.RewardActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/** Invites needed for the reward; the screen has one stage per invite. */
private const val REQUIRED_INVITES = 5

/**
 * Follows this device's referral entry (referral/<referrer id>) while activity lives: every
 * value of its "rewards" count (installs credited by invited friends) is posted to
 * FreeLimitManager.freeLimitState as the screen's progress, paired with the raw count. When the
 * count first reaches five, the end date of the ad-free period is stored ("FreeLimit", two
 * months ahead), which the start screen later uses to clear the referral data.
 */
fun DatabaseReference.addValueRealTimeListener(activity: RewardActivity) {
    val reference = this
    val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // A missing "rewards" child counts as zero invites.
            val rewards = snapshot.child("rewards").getValue(Long::class.java) ?: 0L
            // Capped at the five stages: 8 rewards give 5 stages, while the raw 8 still goes out
            // in the Pair below.
            val counted = rewards.coerceAtMost(REQUIRED_INVITES.toLong()).toInt()
            // The empty-pref check stores the end date once; later updates at five keep the first
            // date instead of pushing it two months on.
            if (counted == REQUIRED_INVITES && getPrefString(activity, "FreeLimit").isEmpty()) {
                FreeLimitManager.setFreeLimit(activity)
            }
            // The pref is read after the write above, so the first update at five already carries
            // the end date.
            val progress = ReferralProgress(counted, counted, getPrefString(activity, "FreeLimit"))
            // The setter is only allowed on the main thread, and Firebase delivers value events
            // there.
            FreeLimitManager.freeLimitState.value = Pair(progress, rewards)
        }

        override fun onCancelled(error: DatabaseError) {
            Log.e("RealtimeDB", "Listening cancelled: " + error.message)
        }
    }
    reference.addValueEventListener(listener)
    // The listener goes with the screen, so a closed screen is no longer updated.
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            reference.removeEventListener(listener)
        }
    })
}

package referral

import app.backup.FreeLimitManager
import app.backup.PremiumDialogCallback
import app.billing.BillingCallbacks
import com.example.smartswitchaws.view.activities.HomeActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

/**
 * Credits the friend who invited this install (kind 3, the only one): given the snapshot of
 * referral/<referrer id>, adds one to its "rewards" count, or creates the entry with a count of
 * one when there is none. The referrer's reward screen follows that count. Once the write has
 * gone through, PremiumDialogCallback type 0 clears this device's pending reward, so each install
 * is counted once.
 */
class ReferralCallback(
    private val kind: Int,
    private val ref: DatabaseReference,
    private val activity: HomeActivity
) : (Any?) -> Unit {
    /**
     * This throws ClassCastException unless it is given a DataSnapshot.
     */
    override fun invoke(value: Any?) {
        val snapshot = value as DataSnapshot
        // This is null when the child is missing, and such an entry is rewritten with a count of
        // one.
        val rewards = snapshot.child("rewards").getValue(Long::class.java)
        if (snapshot.exists() && rewards != null) {
            // rewardCount keeps the count before this credit; for example, 4 stored becomes 5
            // while rewardCount stays 4.
            FreeLimitManager.rewardCount = rewards
            ref.child("rewards").setValue(rewards + 1)
                .addOnSuccessListener { result -> PremiumDialogCallback(activity, 0).invoke(result) }
                .addOnFailureListener(BillingCallbacks(11))
        } else {
            FreeLimitManager.rewardCount = 0
            // setValue on ref replaces the whole entry, so any other children under it are
            // dropped.
            ref.setValue(mapOf("rewards" to 1L))
                .addOnSuccessListener { result -> PremiumDialogCallback(activity, 0).invoke(result) }
                .addOnFailureListener(BillingCallbacks(12))
        }
    }
}

package utils

import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot

/** The referral entry (referral/<id> in the Realtime Database) the home screen fetched last. */
object ReferralStore {
    @JvmField
    val liveData = MutableLiveData<DataSnapshot?>()
}

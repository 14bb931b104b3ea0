package app.backup

import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * The send session as the send and zip screens see it: a view onto AnimationState, so resetting
 * it clears the same selection the rest of the app reads.
 */
object TransferSession {
    /** The session state: true while files are handed to a transfer. */
    @JvmField
    val statusLiveData: MutableLiveData<Boolean> = AnimationState.sharedState

    /** The videos found on the device, which the videos page of the send screen lists. */
    @JvmField
    val items: ArrayList<File> = AnimationState.videoFiles

    /** The category lists, by the index AnimationState.categoryItems documents. */
    @JvmField
    val pending: ArrayList<ArrayList<File>> = AnimationState.categoryItems

    /** Ends the session: the selection is emptied and the state cleared. */
    @JvmStatic
    fun reset() {
        // The fields hold the objects AnimationState had when TransferSession was first loaded; if
        // resetState swaps in new ones, these fields keep the old ones.
        AnimationState.resetState()
    }
}

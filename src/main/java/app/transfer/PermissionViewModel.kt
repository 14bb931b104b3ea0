package app.transfer

import android.app.Application
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.backup.AnimationState

/**
 * Storage access as the picker pages share it (activity-scoped): [permissionState] holds whether
 * the app may read the shared storage; [updateState] checks it again.
 */
class PermissionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds no value until updateState first runs, so observers hear nothing before then.
     */
    val permissionState = MutableLiveData<Boolean>()

    /** Same as [updateState] (the settings screen's result callback calls it so). */
    fun refresh() {
        updateState()
    }

    fun updateState() {
        val granted = AnimationState.hasStoragePermission(getApplication())
        // setValue is allowed only on the main thread. From other threads the value is posted, and
        // only the last value posted before the main thread runs is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            permissionState.value = granted
        } else {
            permissionState.postValue(granted)
        }
    }
}

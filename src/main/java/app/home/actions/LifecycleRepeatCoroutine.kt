/*
 * Runs the ad refresher while the fragment is resumed; pausing cancels it, resuming restarts it.
 */
package app.home.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.smartswitchaws.fragments.HomeFragment

suspend fun LifecycleRepeatCoroutine(fragment:HomeFragment){
    fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        adRefreshCoroutine(fragment)
    }
}

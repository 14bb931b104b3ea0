// Stand-in for an R8-merged Callable of Firebase Remote Config (firebase-config, not served here): the
// body of FirebaseRemoteConfig.setConfigSettingsAsync, run on the config's executor.
package configtasks

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.Callable

/**
 * Applies [settings] to [remoteConfig] and waits until they are in place. [kind] is the merged
 * class's case; the settings step is the only one used.
 */
class FetchConfigTask(
    private val kind: Int,
    private val remoteConfig: FirebaseRemoteConfig,
    private val settings: FirebaseRemoteConfigSettings
) : Callable<Void?> {
    override fun call(): Void? {
        Tasks.await(remoteConfig.setConfigSettingsAsync(settings))
        return null
    }
}

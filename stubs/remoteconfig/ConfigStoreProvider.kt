// Stand-in for Firebase Remote Config's RemoteConfigComponent (firebase-config, not served here).
package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The Remote Config component of a FirebaseApp; RemoteConfigRegistrar registers it. */
class ConfigStoreProvider {
    /** getDefault: the Remote Config instance of the default namespace. */
    fun get(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}

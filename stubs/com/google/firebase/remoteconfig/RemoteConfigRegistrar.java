// Stand-in for Firebase Remote Config's RemoteConfigRegistrar (not served here): registers the
// component the app looks up with FirebaseApp.get(...).
package com.google.firebase.remoteconfig;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

import remoteconfig.ConfigStoreProvider;

/**
 * Firebase's hook for Remote Config: offers the component that hands out the FirebaseRemoteConfig
 * instance. Firebase finds it through the manifest's ComponentDiscoveryService meta-data
 * "com.google.firebase.components:com.google.firebase.remoteconfig.RemoteConfigRegistrar".
 */
public class RemoteConfigRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(
                Component.builder(ConfigStoreProvider.class)
                        .name("fire-rc")
                        .factory(container -> new ConfigStoreProvider())
                        .build());
    }
}

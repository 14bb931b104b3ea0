// Stand-in for Firebase Storage's StorageRegistrar (not served here): registers no component.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

/** Firebase's hook for the Storage component; the stand-in offers none. */
public class StorageRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.emptyList();
    }

    /** The storage component's factory (R8's name): the app and its Auth and App Check providers. */
    public static FirebaseStorageComponent a(StorageRegistrar registrar, ComponentContainer container) {
        return new FirebaseStorageComponent(container.get(FirebaseApp.class),
                container.getProvider(I4.a_2.class), container.getDeferred(K4.a_2.class));
    }
}

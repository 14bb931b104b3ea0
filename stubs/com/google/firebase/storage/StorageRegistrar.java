// Stand-in for Firebase Storage's StorageRegistrar (not served here): registers no component.
package com.google.firebase.storage;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

/** Firebase's hook for the Storage component; the stand-in offers none. */
public class StorageRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.emptyList();
    }
}

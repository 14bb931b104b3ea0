// Stand-in for Firebase Storage's FirebaseStorageComponent (firebase-storage is not served).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * What Cloud Storage needs for one Firebase app: the app, its Auth interop provider (I4.a_2) and
 * its App Check interop provider (K4.a_2), which may arrive later.
 */
public class FirebaseStorageComponent {
    public final FirebaseApp app;
    public final Provider<I4.a_2> authProvider;
    public final Deferred<K4.a_2> appCheckProvider;

    public FirebaseStorageComponent(FirebaseApp app, Provider<I4.a_2> authProvider,
            Deferred<K4.a_2> appCheckProvider) {
        this.app = app;
        this.authProvider = authProvider;
        this.appCheckProvider = appCheckProvider;
    }
}

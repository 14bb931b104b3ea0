// Bridge to Firebase Sessions' registrar (com.google.firebase:firebase-sessions), which is
// internal to its Kotlin module, for the copies of its component factories in TaskDispatcher and
// app.billing.BillingCallbacks.
package com.google.firebase.sessions;

import com.google.firebase.components.Component;

import java.util.List;

/** The components Firebase Sessions registers, in the order its registrar lists them. */
public final class SessionsRegistrarAccess {
    public List<Component<?>> getComponents() {
        return new FirebaseSessionsRegistrar().getComponents();
    }
}

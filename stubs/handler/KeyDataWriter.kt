// Stand-in for Crashlytics' private UserMetadata.SerializeableKeysMap (com.google.firebase:firebase-crashlytics).
package handler

import receivers.ReceiverViewsBinding
import store.KeyMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * One set of custom keys of [receiver]'s session, written to disk in the background: [markedCache]
 * is marked while it holds changes not yet written, and [pending] holds the queued write step.
 * [key] tells internal keys (true) from the app's own (false).
 */
class KeyDataWriter(@JvmField val receiver: ReceiverViewsBinding, @JvmField val key: Boolean) {
    @JvmField
    val markedCache = AtomicMarkableReference(KeyMap(), false)

    @JvmField
    val pending = AtomicReference<Runnable?>(null)
}

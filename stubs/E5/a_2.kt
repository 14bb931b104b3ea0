// Stand-in for firebase-components' Deferred.DeferredHandler (obfuscated E5.a), in the
// non-generic form its implementer here (TaskDispatcher, OptionalProvider's no-op handler) uses.
package E5

/** Hears when a deferred dependency becomes available. */
interface a_2 {
    /** handle: [provider] now gives the dependency. */
    fun a(provider: b_2)
}

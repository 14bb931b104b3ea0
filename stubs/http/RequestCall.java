// Stand-in for the Vungle SDK's network call (com.vungle.ads.internal.network.Call; Vungle is not
// served), under the name the merged app classes use.
package http;

/** One HTTP request of the SDK, which can be cancelled while it runs. */
public interface RequestCall {
    /** Stops the request; its callback is not called afterwards. */
    void cancel();
}

// Stand-in for datatransport's TransportImpl (package-private in com.google.android.datatransport.runtime): a transport and the context its events are sent in.
package transports;

import com.google.android.datatransport.runtime.TransportContext;

/** A transport to one backend; its events go out in {@link #transportContext}. */
public final class ActivityBinding {
    public final TransportContext transportContext;

    public ActivityBinding(TransportContext transportContext) {
        this.transportContext = transportContext;
    }
}

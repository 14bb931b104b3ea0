// Stand-in for the Vungle SDK's API client (obfuscated com.vungle.ads.internal.network.f, likely
// VungleApiClient; Vungle is not served).
package com.vungle.ads.internal.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the SDK's tracking pings. No ad server is reachable here, so a ping that cannot be sent is
 * kept in {@link #pendingPings} for a later attempt, as the SDK keeps failed pings.
 */
public class f_2 {
    /** Pings not sent yet, each as "url" followed by a tab and the event that caused it. */
    public final List<String> pendingPings = new ArrayList<>();

    /** The background step of a tracking ping: keeps the ping of url for event. */
    public static void b(f_2 client, String url, String event) {
        synchronized (client.pendingPings) {
            client.pendingPings.add(url + "\t" + event);
        }
    }
}

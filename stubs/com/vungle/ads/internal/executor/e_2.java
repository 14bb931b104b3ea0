// Stand-in for the Vungle SDK's thread pool (obfuscated com.vungle.ads.internal.executor.e, likely
// VungleThreadPoolExecutor; Vungle is not served).
package com.vungle.ads.internal.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A one-thread executor for the SDK's background work, run in the order it is queued. */
public class e_2 extends ThreadPoolExecutor {
    public e_2() {
        super(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }
}

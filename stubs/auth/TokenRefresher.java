// Stand-in for Firebase Auth's internal token refresher (obfuscated com.google.firebase.auth.internal class logging as "TokenRefresher"; firebase-auth is not served).
package auth;

import android.os.Handler;

import com.google.android.gms.common.logging.Logger;

/** Refreshes the signed-in user's token ahead of expiry; after a failure, again with backoff. */
public final class TokenRefresher {
    public static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");

    /** Wait before the next try after a failure: 30 s, doubling to 960 s. */
    public volatile long retryDelaySeconds;
    /** When the next refresh runs, in ms since the epoch. */
    public volatile long nextRefreshTime;
    /** The thread refreshes run on. */
    public final Handler handler;
    /** One refresh. */
    public final Runnable refreshRunnable;

    public TokenRefresher(Handler handler, Runnable refreshRunnable) {
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }
}

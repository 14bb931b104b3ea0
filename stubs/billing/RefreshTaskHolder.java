// Stand-in for Firebase Auth's internal refresh task (obfuscated; firebase-auth is not served): the failure listener of a refresh reaches its refresher through it.
package billing;

import auth.TokenRefresher;

/** A token refresh and the refresher that scheduled it. */
public final class RefreshTaskHolder {
    public final TokenRefresher payload;

    public RefreshTaskHolder(TokenRefresher payload) {
        this.payload = payload;
    }
}

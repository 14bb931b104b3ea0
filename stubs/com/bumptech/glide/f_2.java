// Stand-in for com.bumptech.glide.f, a static holder R8 merged from several libraries' and the
// app's small static helpers (the app's Cognito sign-in with a Firebase token (without
// network)). It is not Glide API.
package com.bumptech.glide;

import app.backup.UserStateCallback;

import com.amazonaws.mobile.client.UserState;
import com.amazonaws.mobile.client.UserStateDetails;

import java.util.HashMap;
import java.util.Map;

/** Static helpers that the cloud screens call. */
public final class f_2 {
    private f_2() {
    }

    /**
     * Signs in to the Cognito identity pool with the Firebase ID token of the signed-in user (the
     * token's issuer, securetoken.google.com/PROJECT_ID, is the pool's OpenID Connect provider).
     * Stand-in for AWSMobileClient.federatedSignIn, which asks the identity pool over the network:
     * here no server is asked; a token (a guest's too, as the zip upload and the download by key
     * use) gives the pool's credentials at once and the callback hears SIGNED_IN; an empty token is
     * reported as an error.
     */
    public static void r(String token, UserStateCallback callback) {
        if (token == null || token.isEmpty() || "null".equals(token)) {
            callback.onError("No token to sign in with");
            return;
        }
        Map<String, String> details = new HashMap<>();
        details.put("provider", "securetoken.google.com");
        details.put("token", token);
        callback.onUserStateChanged(new UserStateDetails(UserState.SIGNED_IN, details));
    }
}

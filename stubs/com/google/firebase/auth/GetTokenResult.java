// Stand-in for Firebase Auth's GetTokenResult (not served here): a user's id token.
package com.google.firebase.auth;

import java.util.Map;

/** The result of FirebaseUser.getIdToken. */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token, Map<String, Object> claims) {
        // Claims are dropped.
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

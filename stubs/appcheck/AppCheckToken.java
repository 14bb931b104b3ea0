// Stand-in for Firebase App Check's DefaultAppCheckToken (internal; firebase-appcheck is not served): a token with its lifetime, read back from storage.
package appcheck;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** An App Check token, when it was received and how long it lives. */
public final class AppCheckToken {
    private static final String TOKEN_KEY = "token";
    private static final String RECEIVED_AT_KEY = "receivedAt";
    private static final String EXPIRES_IN_KEY = "expiresIn";

    private final String token;
    private final long expiresInMillis;
    private final long receivedAtTimestamp;

    public AppCheckToken(String token, long expiresInMillis, long receivedAtTimestamp) {
        this.token = token;
        this.expiresInMillis = expiresInMillis;
        this.receivedAtTimestamp = receivedAtTimestamp;
    }

    public String getToken() {
        return token;
    }

    /** Reads a token stored as JSON; null when the JSON is not a token. */
    public static AppCheckToken parseDefault(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new AppCheckToken(
                    object.getString(TOKEN_KEY),
                    object.getLong(EXPIRES_IN_KEY),
                    object.getLong(RECEIVED_AT_KEY));
        } catch (JSONException e) {
            Log.e(AppCheckLogger.instance.tag, "Could not deserialize token: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads a token stored as a raw JWT: its "iat" and "exp" claims (seconds) give when it was
     * issued and how long it lives. Null when the string is not a JWT with both claims.
     */
    public static AppCheckToken parseUnknown(String rawToken) {
        String[] parts = rawToken.split("\\.");
        if (parts.length != 3) {
            Log.e(AppCheckLogger.instance.tag, "Invalid token (too many or too few sections)");
            return null;
        }
        try {
            String claimsJson = new String(
                    Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(claimsJson);
            long issuedAt = claims.getLong("iat");
            long expiresAt = claims.getLong("exp");
            return new AppCheckToken(rawToken, (expiresAt - issuedAt) * 1000L, issuedAt * 1000L);
        } catch (IllegalArgumentException | JSONException e) {
            Log.e(AppCheckLogger.instance.tag, "Could not parse token claims: " + e.getMessage());
            return null;
        }
    }
}

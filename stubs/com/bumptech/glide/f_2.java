// Stand-in for com.bumptech.glide.f, a static holder R8 merged from several libraries' and the
// app's small static helpers (androidx.core's TraceCompat, the app's Cognito sign-in with a
// Firebase token, a step of the contacts restore). It is not Glide API.
package com.bumptech.glide;

import android.os.Trace;
import android.util.Log;

import app.backup.UserStateCallback;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.google.firebase.FirebaseApp;

/** Static helpers that the emoji loader, the cloud screens and the contacts restore call. */
public final class f_2 {
    private f_2() {
    }

    /** TraceCompat.beginSection: opens a trace section on this thread; the caller ends it. */
    public static void b(String sectionName) {
        Trace.beginSection(sectionName);
    }

    /**
     * Signs in to the Cognito identity pool with the Firebase ID token of the signed-in user: the
     * token's issuer, securetoken.google.com/PROJECT_ID, is the pool's OpenID Connect provider.
     * The outcome reaches {@code callback} on the client's thread; a missing Firebase app or an
     * AWSMobileClient that was never initialised is reported as an error.
     */
    public static void r(String token, UserStateCallback callback) {
        String provider;
        try {
            provider = "securetoken.google.com/" + FirebaseApp.getInstance().getOptions().getProjectId();
        } catch (IllegalStateException e) {
            callback.onError(e.toString());
            return;
        }
        try {
            AWSMobileClient.getInstance().federatedSignIn(provider, token, new Callback<UserStateDetails>() {
                @Override
                public void onResult(UserStateDetails result) {
                    callback.onUserStateChanged(result);
                }

                @Override
                public void onError(Exception e) {
                    callback.onError(e.toString());
                }
            });
        } catch (RuntimeException e) {
            callback.onError(e.toString());
        }
    }

    /**
     * A step of the contacts restore that R8 outlined and that cannot be told from its one caller
     * (ContactsLoader, once more than one contact came back): it notes that point in the log.
     */
    public static void e() {
        if (Log.isLoggable("ContactsRestore", Log.DEBUG)) {
            Log.d("ContactsRestore", "Restoring more than one contact");
        }
    }
}

// Stand-in for Amplify aws-auth-cognito's AWSCognitoAuthPlugin, which cannot run without AndroidKeyStore
// (its credential store needs it at start): no user is signed in unless a test's own call signs one in.
package com.amplifyframework.auth.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplifyframework.auth.AuthCodeDeliveryDetails;
import com.amplifyframework.auth.AuthDevice;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.AuthProvider;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.AuthUser;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.AuthUserAttributeKey;
import com.amplifyframework.auth.options.AuthConfirmResetPasswordOptions;
import com.amplifyframework.auth.options.AuthConfirmSignInOptions;
import com.amplifyframework.auth.options.AuthConfirmSignUpOptions;
import com.amplifyframework.auth.options.AuthFetchSessionOptions;
import com.amplifyframework.auth.options.AuthResendSignUpCodeOptions;
import com.amplifyframework.auth.options.AuthResendUserAttributeConfirmationCodeOptions;
import com.amplifyframework.auth.options.AuthResetPasswordOptions;
import com.amplifyframework.auth.options.AuthSignInOptions;
import com.amplifyframework.auth.options.AuthSignOutOptions;
import com.amplifyframework.auth.options.AuthSignUpOptions;
import com.amplifyframework.auth.options.AuthUpdateUserAttributeOptions;
import com.amplifyframework.auth.options.AuthUpdateUserAttributesOptions;
import com.amplifyframework.auth.options.AuthWebUISignInOptions;
import com.amplifyframework.auth.result.AuthResetPasswordResult;
import com.amplifyframework.auth.result.AuthSignInResult;
import com.amplifyframework.auth.result.AuthSignOutResult;
import com.amplifyframework.auth.result.AuthSignUpResult;
import com.amplifyframework.auth.result.AuthUpdateAttributeResult;
import com.amplifyframework.core.Action;
import com.amplifyframework.core.BuildConfig;
import com.amplifyframework.core.Consumer;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Amplify's Auth category without Cognito. It registers under the Cognito plugin's key, so the
 * "auth" section of amplifyconfiguration.json configures it, and it takes that configuration as
 * it is. A session is signed in only while a user signed in through {@link #signInUser} (a test's
 * own call) is held; {@code signOut} drops that user. Every other operation reports an
 * {@link AuthException} to its error consumer. Results are delivered on the calling thread.
 */
public final class LocalAuthPlugin extends AuthPlugin<Void> {
    private static final String TAG = "LocalAuthPlugin";

    /** The signed-in user, or null while signed out; shared by every instance in the process. */
    private static volatile AuthUser currentUser;

    public LocalAuthPlugin() {
    }

    /** Signs in the user with this id and name until {@code signOut}; called by tests only. */
    public static void signInUser(String userId, String username) {
        currentUser = new AuthUser(userId, username);
    }

    @Override
    public String getPluginKey() {
        return "awsCognitoAuthPlugin";
    }

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
        // The configuration is only logged and otherwise ignored, unlike the Cognito plugin, which
        // sets up its user pool and identity pool from it.
        Log.i(TAG, "Auth configured without Cognito: not signed in unless a user is signed in here");
    }

    @Override
    public Void getEscapeHatch() {
        // Null here, where the Cognito plugin hands back its underlying Cognito client.
        return null;
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void fetchAuthSession(Consumer<AuthSession> onSuccess, Consumer<AuthException> onError) {
        // The session holds only the signed-in flag, taken from the static user, with none of the
        // tokens or AWS credentials a Cognito session carries; onError is never called.
        onSuccess.accept(new AuthSession(currentUser != null));
    }

    @Override
    public void fetchAuthSession(AuthFetchSessionOptions options, Consumer<AuthSession> onSuccess,
                                 Consumer<AuthException> onError) {
        // The options are ignored in this stub.
        fetchAuthSession(onSuccess, onError);
    }

    @Override
    public void getCurrentUser(Consumer<AuthUser> onSuccess, Consumer<AuthException> onError) {
        AuthUser user = currentUser;
        if (user != null) {
            onSuccess.accept(user);
        } else {
            onError.accept(new AuthException("No user is signed in.", "Sign in before asking for the user.", null));
        }
    }

    @Override
    public void signOut(Consumer<AuthSignOutResult> onComplete) {
        // Only the in-memory user is dropped, and completion is reported at once; the Cognito
        // plugin also clears its stored tokens and can sign out on the server.
        currentUser = null;
        onComplete.accept(new AuthSignOutResult());
    }

    @Override
    public void signOut(AuthSignOutOptions options, Consumer<AuthSignOutResult> onComplete) {
        signOut(onComplete);
    }

    /** Web sign-in is never started here, so a redirect back from the browser has nothing to finish. */
    @Override
    public void handleWebUISignInResponse(Intent intent) {
        // The intent is not read, unlike the Cognito plugin, which finishes the hosted-UI sign-in
        // from it.
        Log.w(TAG, "Web sign-in response ignored: web sign-in is not available on this device");
    }

    /** Reports the named operation as unavailable to its error consumer. */
    private static void unavailable(String operation, Consumer<AuthException> onError) {
        // Every account, device, password and attribute operation ends here and fails at once on
        // the calling thread without calling its success callback, where the Cognito plugin would
        // call the Cognito service.
        onError.accept(new AuthException(operation + " is not available on this device.",
                "Sign-in with Cognito needs AndroidKeyStore, which this device lacks.", null));
    }

    @Override
    public void signUp(String username, String password, AuthSignUpOptions options,
                       Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Sign-up", onError);
    }

    @Override
    public void confirmSignUp(String username, String confirmationCode, AuthConfirmSignUpOptions options,
                              Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Sign-up confirmation", onError);
    }

    @Override
    public void confirmSignUp(String username, String confirmationCode,
                              Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Sign-up confirmation", onError);
    }

    @Override
    public void resendSignUpCode(String username, AuthResendSignUpCodeOptions options,
                                 Consumer<AuthCodeDeliveryDetails> onSuccess, Consumer<AuthException> onError) {
        unavailable("Sign-up code", onError);
    }

    @Override
    public void resendSignUpCode(String username, Consumer<AuthCodeDeliveryDetails> onSuccess,
                                 Consumer<AuthException> onError) {
        unavailable("Sign-up code", onError);
    }

    @Override
    public void signIn(String username, String password, AuthSignInOptions options,
                       Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        // Sign-in with a name and password never succeeds in this stub; only signInUser sets a
        // user.
        unavailable("Sign-in", onError);
    }

    @Override
    public void signIn(String username, String password, Consumer<AuthSignInResult> onSuccess,
                       Consumer<AuthException> onError) {
        unavailable("Sign-in", onError);
    }

    @Override
    public void confirmSignIn(String challengeResponse, AuthConfirmSignInOptions options,
                              Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Sign-in confirmation", onError);
    }

    @Override
    public void confirmSignIn(String challengeResponse, Consumer<AuthSignInResult> onSuccess,
                              Consumer<AuthException> onError) {
        unavailable("Sign-in confirmation", onError);
    }

    @Override
    public void signInWithSocialWebUI(AuthProvider provider, Activity callingActivity,
                                      Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Social sign-in", onError);
    }

    @Override
    public void signInWithSocialWebUI(AuthProvider provider, Activity callingActivity, AuthWebUISignInOptions options,
                                      Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Social sign-in", onError);
    }

    @Override
    public void signInWithWebUI(Activity callingActivity, Consumer<AuthSignInResult> onSuccess,
                                Consumer<AuthException> onError) {
        unavailable("Web sign-in", onError);
    }

    @Override
    public void signInWithWebUI(Activity callingActivity, AuthWebUISignInOptions options,
                                Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Web sign-in", onError);
    }

    @Override
    public void rememberDevice(Action onSuccess, Consumer<AuthException> onError) {
        unavailable("Remembering the device", onError);
    }

    @Override
    public void forgetDevice(Action onSuccess, Consumer<AuthException> onError) {
        unavailable("Forgetting the device", onError);
    }

    @Override
    public void forgetDevice(AuthDevice device, Action onSuccess, Consumer<AuthException> onError) {
        unavailable("Forgetting a device", onError);
    }

    @Override
    public void fetchDevices(Consumer<List<AuthDevice>> onSuccess, Consumer<AuthException> onError) {
        unavailable("Listing devices", onError);
    }

    @Override
    public void resetPassword(String username, AuthResetPasswordOptions options,
                              Consumer<AuthResetPasswordResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Password reset", onError);
    }

    @Override
    public void resetPassword(String username, Consumer<AuthResetPasswordResult> onSuccess,
                              Consumer<AuthException> onError) {
        unavailable("Password reset", onError);
    }

    @Override
    public void confirmResetPassword(String username, String newPassword, String confirmationCode,
                                     AuthConfirmResetPasswordOptions options, Action onSuccess,
                                     Consumer<AuthException> onError) {
        unavailable("Password reset confirmation", onError);
    }

    @Override
    public void confirmResetPassword(String username, String newPassword, String confirmationCode,
                                     Action onSuccess, Consumer<AuthException> onError) {
        unavailable("Password reset confirmation", onError);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, Action onSuccess,
                               Consumer<AuthException> onError) {
        unavailable("Password change", onError);
    }

    @Override
    public void fetchUserAttributes(Consumer<List<AuthUserAttribute>> onSuccess, Consumer<AuthException> onError) {
        unavailable("User attributes", onError);
    }

    @Override
    public void updateUserAttribute(AuthUserAttribute attribute, AuthUpdateUserAttributeOptions options,
                                    Consumer<AuthUpdateAttributeResult> onSuccess, Consumer<AuthException> onError) {
        unavailable("Updating a user attribute", onError);
    }

    @Override
    public void updateUserAttribute(AuthUserAttribute attribute, Consumer<AuthUpdateAttributeResult> onSuccess,
                                    Consumer<AuthException> onError) {
        unavailable("Updating a user attribute", onError);
    }

    @Override
    public void updateUserAttributes(List<AuthUserAttribute> attributes, AuthUpdateUserAttributesOptions options,
                                     Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>> onSuccess,
                                     Consumer<AuthException> onError) {
        unavailable("Updating user attributes", onError);
    }

    @Override
    public void updateUserAttributes(List<AuthUserAttribute> attributes,
                                     Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>> onSuccess,
                                     Consumer<AuthException> onError) {
        unavailable("Updating user attributes", onError);
    }

    @Override
    public void resendUserAttributeConfirmationCode(AuthUserAttributeKey attributeKey,
                                                    AuthResendUserAttributeConfirmationCodeOptions options,
                                                    Consumer<AuthCodeDeliveryDetails> onSuccess,
                                                    Consumer<AuthException> onError) {
        unavailable("User attribute code", onError);
    }

    @Override
    public void resendUserAttributeConfirmationCode(AuthUserAttributeKey attributeKey,
                                                    Consumer<AuthCodeDeliveryDetails> onSuccess,
                                                    Consumer<AuthException> onError) {
        unavailable("User attribute code", onError);
    }

    @Override
    public void confirmUserAttribute(AuthUserAttributeKey attributeKey, String confirmationCode, Action onSuccess,
                                     Consumer<AuthException> onError) {
        unavailable("User attribute confirmation", onError);
    }

    @Override
    public void deleteUser(Action onSuccess, Consumer<AuthException> onError) {
        unavailable("Deleting the user", onError);
    }
}

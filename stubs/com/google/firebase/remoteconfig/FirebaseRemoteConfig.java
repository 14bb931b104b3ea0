// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served here): fetches fail, as offline.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Remote Config as a device without network sees it: every fetch fails with a client exception,
 * nothing is ever activated, and getString gives the in-app default (setDefaultsAsync), else the
 * empty string, so the code's own defaults apply.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /** The background thread Remote Config does its disk work on; callers queue settings work on it too. */
    public final Executor executor = Executors.newSingleThreadExecutor();

    private FirebaseRemoteConfig() {
    }

    /** The instance of the default app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Accepts the settings; the task has already succeeded. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are dropped here; the real client keeps them for its later fetches.
        return Tasks.forResult(null);
    }

    /** Fails, as without network. */
    public Task<Void> fetch() {
        return Tasks.forException(offline());
    }

    /** Fails, as without network; nothing is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(offline());
    }

    private final Map<String, Object> defaults = new HashMap<>();

    /** Sets the in-app default values; the task has already succeeded. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaultValues) {
        defaults.clear();
        defaults.putAll(defaultValues);
        return Tasks.forResult(null);
    }

    /** No value was ever fetched: the in-app default, else the empty string, Remote Config's default. */
    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static FirebaseRemoteConfigClientException offline() {
        return new FirebaseRemoteConfigClientException(
                "The client had an error while calling the backend!",
                new UnknownHostException("Unable to resolve host \"firebaseremoteconfig.googleapis.com\""));
    }
}

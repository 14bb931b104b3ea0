// Stand-in for Firebase Remote Config's ConfigCacheClient (internal; firebase-config is not served): a config file read once and then served from memory.
package app.remoteconfig;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** One of Remote Config's stored configs (fetched, active or defaults), cached after the first read. */
public final class ConfigCache {
    private final File file;
    private ConfigSnapshot cached;

    /** @param file where Remote Config stores this config, e.g. frc_firebase_activate.json */
    public ConfigCache(File file) {
        this.file = file;
    }

    /** The stored config; null when none was stored or the file cannot be read. */
    public synchronized ConfigSnapshot current() {
        if (cached == null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                cached = ConfigSnapshot.fromJson(new JSONObject(bytes.toString(StandardCharsets.UTF_8.name())));
            } catch (IOException | JSONException e) {
                Log.d("FirebaseRemoteConfig", "Reading from storage file failed.", e);
            }
        }
        return cached;
    }
}

// Stand-in for Firebase Remote Config's ConfigContainer (internal; firebase-config is not served): one stored set of config values.
package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parameter values with the rollouts and template version they came with. */
public final class ConfigSnapshot {
    private static final String CONFIGS_KEY = "configs_key";
    private static final String TEMPLATE_VERSION_NUMBER_KEY = "template_version_number_key";
    private static final String ROLLOUT_METADATA_KEY = "rollout_metadata_key";

    /** Parameter key to value. */
    public final JSONObject values;
    /** One object per active rollout: rolloutId, variantId, affectedParameterKeys. */
    public final JSONArray rolloutMetadata;
    public final long templateVersion;

    public ConfigSnapshot(JSONObject values, JSONArray rolloutMetadata, long templateVersion) {
        this.values = values;
        this.rolloutMetadata = rolloutMetadata;
        this.templateVersion = templateVersion;
    }

    /** Reads the JSON Remote Config stores a container as; missing parts are empty. */
    public static ConfigSnapshot fromJson(JSONObject json) throws JSONException {
        // A missing configs_key gives empty values here, where Remote Config's
        // ConfigContainer.copyOf throws JSONException.
        JSONObject values = json.optJSONObject(CONFIGS_KEY);
        JSONArray rollouts = json.optJSONArray(ROLLOUT_METADATA_KEY);
        return new ConfigSnapshot(
                values != null ? values : new JSONObject(),
                rollouts != null ? rollouts : new JSONArray(),
                json.optLong(TEMPLATE_VERSION_NUMBER_KEY, 0L));
    }
}

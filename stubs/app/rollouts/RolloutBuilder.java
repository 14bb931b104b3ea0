// Stand-in for firebase-config-interop's AutoValue_RolloutAssignment.Builder (package-private): a rollout assignment filled in field by field.
package app.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;

/**
 * Fields of a rollout assignment. {@link #setFields} bit 1 records that {@link #templateVersion}
 * was set, as a primitive cannot be null; {@link #build()} needs every field.
 */
public final class RolloutBuilder {
    public String rolloutId;
    public String variantId;
    public String parameterKey;
    public String parameterValue;
    public long templateVersion;
    public byte setFields;

    /** The assignment; throws IllegalStateException naming every field that is missing. */
    public RolloutAssignment build() {
        StringBuilder missing = new StringBuilder();
        if (rolloutId == null) missing.append(" rolloutId");
        if (variantId == null) missing.append(" variantId");
        if (parameterKey == null) missing.append(" parameterKey");
        if (parameterValue == null) missing.append(" parameterValue");
        if ((setFields & 1) == 0) missing.append(" templateVersion");
        if (missing.length() > 0) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return RolloutAssignment.builder()
                .setRolloutId(rolloutId)
                .setVariantId(variantId)
                .setParameterKey(parameterKey)
                .setParameterValue(parameterValue)
                .setTemplateVersion(templateVersion)
                .build();
    }
}

// Stand-in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26 (package-private nested class): the API 26+ platform provider.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/** As {@link NodeProviderLegacy}, plus API 26's extra-data request, which the compat provider adds none to. */
public class NodeProviderApi26 extends NodeProviderLegacy {
    public NodeProviderApi26(Object compat) {
        super(compat);
    }

    /**
     * Empty; androidx passes it to the compat.
     */
    @Override
    public void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info,
            String extraDataKey, Bundle arguments) {
        // The compat provider publishes no extra data keys, so there is nothing to add.
    }
}

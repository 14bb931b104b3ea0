// Stand-in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19 (package-private nested class): the platform provider a compat provider is exposed through.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Forwards the framework's node-provider calls to a compat provider: the app's kind-13
 * ViewInsetsHelper, which has AccessibilityNodeProviderCompat's methods without its type. The
 * methods are looked up once, by name, as this stand-in cannot name the app's class.
 */
public class NodeProviderLegacy extends AccessibilityNodeProvider {
    private final Object compat;
    private final Method createNodeInfo;
    private final Method performAction;
    private final Method findFocus;

    public NodeProviderLegacy(Object compat) {
        this.compat = compat;
        Class<?> type = compat.getClass();
        try {
            createNodeInfo = type.getMethod("createAccessibilityNodeInfo", int.class);
            performAction = type.getMethod("performAction", int.class, int.class, Bundle.class);
            findFocus = type.getMethod("findFocus", int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " is not a node provider", e);
        }
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = (AccessibilityNodeInfoCompat) call(createNodeInfo, virtualViewId);
        return info == null ? null : info.unwrap();
    }

    /** The compat provider offers no text search, so nothing is found. */
    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Always null here; androidx asks the compat provider and unwraps each node it returns.
        return null;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return (Boolean) call(performAction, virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = (AccessibilityNodeInfoCompat) call(findFocus, focus);
        return info == null ? null : info.unwrap();
    }

    private Object call(Method method, Object... args) {
        try {
            return method.invoke(compat, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}

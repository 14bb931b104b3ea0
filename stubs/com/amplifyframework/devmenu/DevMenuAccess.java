// Bridge to the private file-issue step of Amplify's developer menu (com.amplifyframework:core), for ViewClickHandler's copy of DevMenuFileIssueFragment's button listener.
package com.amplifyframework.devmenu;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Runs what DevMenuFileIssueFragment keeps to itself. */
public final class DevMenuAccess {
    private DevMenuAccess() {
    }

    /** Opens the pre-filled GitHub issue, as the fragment's "file issue" button does. */
    public static void fileIssue(DevMenuFileIssueFragment fragment) {
        try {
            Method method = DevMenuFileIssueFragment.class.getDeclaredMethod("fileIssue");
            method.setAccessible(true);
            method.invoke(fragment);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DevMenuFileIssueFragment has no fileIssue()", e);
        }
    }
}

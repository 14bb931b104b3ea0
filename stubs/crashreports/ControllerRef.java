// Stand-in for the outer-instance reference of Firebase Crashlytics' startup continuation (an anonymous class inside CrashlyticsController).
package crashreports;

import crashes.CrashlyticsController;

/** The controller a startup continuation works on. */
public final class ControllerRef {
    public final CrashlyticsController controller;

    public ControllerRef(CrashlyticsController controller) {
        this.controller = controller;
    }
}

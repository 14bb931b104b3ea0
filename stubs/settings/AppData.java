// Stand-in for Firebase Crashlytics' SettingsRequest (package-private in com.google.firebase.crashlytics.internal.settings): what a settings request says about the app.
package settings;

import com.google.firebase.crashlytics.internal.common.InstallIdProvider;

/** The app and device a Crashlytics settings request is made for. */
public final class AppData {
    public final String googleAppId;
    public final String deviceModel;
    public final String osBuildVersion;
    public final String osDisplayVersion;
    public final InstallIdProvider installIdProvider;
    public final String instanceId;
    /** The app's version code, as a string. */
    public final String versionCode;
    /** The app's version name. */
    public final String versionName;
    /** Where the app was installed from (a DeliveryMechanism id). */
    public final int source;

    public AppData(String googleAppId, String deviceModel, String osBuildVersion, String osDisplayVersion,
            InstallIdProvider installIdProvider, String instanceId, String versionCode, String versionName,
            int source) {
        this.googleAppId = googleAppId;
        this.deviceModel = deviceModel;
        this.osBuildVersion = osBuildVersion;
        this.osDisplayVersion = osDisplayVersion;
        this.installIdProvider = installIdProvider;
        this.instanceId = instanceId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.source = source;
    }
}

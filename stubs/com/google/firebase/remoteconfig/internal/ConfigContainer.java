// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config, not served here).
package com.google.firebase.remoteconfig.internal;

/**
 * The values of one fetched config. Nothing is ever fetched here (see FirebaseRemoteConfig), so
 * the callers only pass containers on.
 */
public final class ConfigContainer {
}

// Stand-in name for Firebase Remote Config's ConfigContainer (obfuscated Q5.e; firebase-config is
// not served: the stand-in is com.google.firebase.remoteconfig.internal.ConfigContainer).
package Q5

/** A set of config values with the time they were fetched. */
typealias e_2 = com.google.firebase.remoteconfig.internal.ConfigContainer

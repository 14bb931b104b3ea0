// Stand-in for Firebase Remote Config's ConfigFetchHandler.FetchResponse (obfuscated Q5.g; firebase-config
// is not served).
package Q5

/**
 * The outcome of one config fetch. FirebaseRemoteConfig.fetch() drops it once the fetch has
 * succeeded, so it carries nothing else here.
 */
class g_2

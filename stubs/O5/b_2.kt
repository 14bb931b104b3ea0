// Stand-in for firebase-common's platforminfo.DefaultUserAgentPublisher (obfuscated O5.b;
// com.google.firebase:firebase-common is served, its constructor is not public).
package O5

import com.google.firebase.platforminfo.UserAgentPublisher

/**
 * Publishes the Firebase user agent: "name/version" of each library in [versions], then those of
 * [registrar] (game SDKs), separated by spaces.
 */
class b_2(versions: Set<a_2>, private val registrar: c_2) : UserAgentPublisher {
    private val sdkUserAgent = toUserAgent(versions)

    override fun getUserAgent(): String {
        val registered = registrar.registeredVersions()
        return if (registered.isEmpty()) sdkUserAgent else sdkUserAgent + ' ' + toUserAgent(registered)
    }

    private fun toUserAgent(versions: Set<a_2>): String =
        versions.joinToString(" ") { it.libraryName + '/' + it.version }
}

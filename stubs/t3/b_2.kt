// Stand-in for datatransport CCT's package-private CctTransportBackend.HttpResponse (obfuscated
// t3.b; com.google.android.datatransport:transport-backend-cct is served).
package t3

import java.net.URL

/**
 * The outcome of one upload: the HTTP [code], where a redirect points ([redirectUrl], else null)
 * and how long the server asks to wait before the next upload ([nextRequestMillis]).
 */
class b_2(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestMillis: Long)

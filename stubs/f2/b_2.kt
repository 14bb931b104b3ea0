// Stand-in for datatransport CCT's package-private CctTransportBackend.HttpRequest (obfuscated
// f2.b; com.google.android.datatransport:transport-backend-cct is served).
package f2

import com.google.android.datatransport.cct.internal.BatchedLogRequest
import java.net.URL

/** One upload: the endpoint [b], the batch [c] it sends and the API key [d], if any. */
class b_2(@JvmField val b: URL, @JvmField val c: BatchedLogRequest, @JvmField val d: String?) {
    /** withUrl: the same upload to another endpoint, after a redirect. */
    fun withUrl(url: URL): b_2 = b_2(url, c, d)
}

// Stand-in for datatransport CCT's LogResponse (obfuscated u3.u;
// com.google.android.datatransport:transport-backend-cct is served), under the names R8 gave it.
package u3

import com.google.android.datatransport.cct.internal.LogResponse
import java.io.Reader

/** The server's answer to an upload: [a] is how long to wait before the next one, in ms. */
class u_2(@JvmField val a: Long) {
    companion object {
        /** fromJson: reads the answer's JSON from [reader]. */
        @JvmStatic
        fun a(reader: Reader): u_2 = u_2(LogResponse.fromJson(reader).nextRequestWaitMillis)
    }
}

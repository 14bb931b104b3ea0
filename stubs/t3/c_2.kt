// Stand-in for datatransport CCT's CctTransportBackend (obfuscated t3.c;
// com.google.android.datatransport:transport-backend-cct is served, its fields are private), with
// the fields its upload step (the media TaskDispatcher's send) reads under R8's names.
package t3

import w5.d_2

/** The CCT backend's upload settings: read timeout [g] in ms and the JSON encoder [a_5]. */
class c_2(@JvmField val g: Int) {
    /** The encoder of upload batches; [Encoder.b] holds the encoders it is built from. */
    @JvmField
    val a_5 = Encoder(d_2.forBatchedLogRequests())

    /** A JSON data encoder (JsonDataEncoderBuilder's DataEncoder); [b] is its builder's state. */
    class Encoder(@JvmField val b: d_2)
}

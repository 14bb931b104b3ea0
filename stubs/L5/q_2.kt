// Stand-in for firebase-messaging's ProtoEncoderDoNotUse encoder holder (obfuscated L5.q;
// com.google.firebase:firebase-messaging), whose encoder field is private.
package L5

import com.google.firebase.encoders.proto.ProtobufEncoder
import com.google.firebase.messaging.AutoProtoEncoderDoNotUseEncoder

/** The protobuf encoder of Firebase Messaging's delivery-metrics events. */
object q_2 {
    @JvmField
    val a: ProtobufEncoder = ProtobufEncoder.builder()
        .configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG)
        .build()
}

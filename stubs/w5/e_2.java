// Stand-in for Firebase encoders' package-private JsonValueObjectEncoderContext (obfuscated w5.e;
// com.google.firebase:firebase-encoders-json is served), under the names R8 gave its members.
package w5;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes objects as JSON to {@link #b} with the given encoders. */
public final class e_2 {
    /** Where the JSON goes. */
    public final Writer b;
    private final DataEncoder encoder;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public e_2(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this.b = writer;
        JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();
        for (Map.Entry<Class<?>, ObjectEncoder<?>> entry : objectEncoders.entrySet()) {
            builder.registerEncoder((Class) entry.getKey(), (ObjectEncoder) entry.getValue());
        }
        for (Map.Entry<Class<?>, ValueEncoder<?>> entry : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) entry.getKey(), (ValueEncoder) entry.getValue());
        }
        this.encoder = builder.registerFallbackEncoder(fallbackEncoder).ignoreNullValues(ignoreNullValues).build();
    }

    /** add: writes {@code value} as JSON. */
    public e_2 h(Object value) throws IOException {
        // Each call writes and flushes one whole JSON document, unlike the library's add, which
        // writes into the document being built.
        encoder.encode(value, b);
        return this;
    }

    /** close: the JSON is complete; what is buffered is written on. */
    public void j() throws IOException {
        b.flush();
    }
}

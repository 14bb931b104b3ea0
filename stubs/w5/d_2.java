// Stand-in for the state of Firebase encoders' JsonDataEncoderBuilder (obfuscated w5.d;
// com.google.firebase:firebase-encoders-json is served, its fields are private), under R8's names.
package w5;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The encoders a JSON encoder is built from: object encoders {@link #a}, value encoders {@link #b},
 * the fallback {@link #c} for types with neither, and whether null values are left out ({@link #d}).
 */
public final class d_2 implements EncoderConfig<d_2> {
    public final Map<Class<?>, ObjectEncoder<?>> a = new HashMap<>();
    /**
     * Starts empty, unlike JsonDataEncoderBuilder, which starts with value encoders for String,
     * Boolean and Date.
     */
    public final Map<Class<?>, ValueEncoder<?>> b = new HashMap<>();
    public ObjectEncoder<Object> c = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean d;

    /** The encoders of datatransport's upload batches (BatchedLogRequest and its parts). */
    public static d_2 forBatchedLogRequests() {
        d_2 state = new d_2();
        AutoBatchedLogRequestEncoder.CONFIG.configure(state);
        state.d = true;
        return state;
    }

    @Override
    public <U> d_2 registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
        a.put(type, encoder);
        b.remove(type);
        return this;
    }

    @Override
    public <U> d_2 registerEncoder(Class<U> type, ValueEncoder<? super U> encoder) {
        b.put(type, encoder);
        a.remove(type);
        return this;
    }
}

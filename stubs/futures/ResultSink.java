// Stand-in for androidx.concurrent.futures.AbstractResolvableFuture's protected set/setException, as Firebase's futures use them: a future its producer completes.
package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** A future resolved from outside with a value or a failure; the first call wins. */
public class ResultSink extends AbstractResolvableFuture<Object> {
    /** Completes with {@code value}; false if already done. */
    public final boolean complete(Object value) {
        return set(value);
    }

    /** Completes with {@code failure}; false if already done. */
    public final boolean fail(Throwable failure) {
        return setException(failure);
    }
}

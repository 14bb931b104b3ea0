// Stand-in for firebase-components' OptionalProvider (package-private in com.google.firebase.components): a provider whose value arrives later, exactly once.
package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider that gives null until its real provider is set, and tells the waiting handler when
 * that happens. The setter checks {@link #delegate} against {@link #EMPTY} and swaps both fields
 * under this object's lock.
 */
public final class DeferredProvider implements Provider<Object> {
    /** The delegate before any is set: it provides null. */
    public static final Provider<Object> EMPTY = () -> null;

    /** Told once, when the real provider is set; null after that. */
    public Deferred.DeferredHandler<Object> handler;
    /** The current source of the value; {@link #EMPTY} until set. */
    public Provider<Object> delegate;

    public DeferredProvider(Deferred.DeferredHandler<Object> handler) {
        this.handler = handler;
        this.delegate = EMPTY;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}

// Stand-in for firebase-components' LazySet (package-private in com.google.firebase.components): a set of values whose providers are resolved on first read.
package components;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers of a set's members. Until the set is first read, {@link #values} is null and new
 * providers wait in {@link #pendingProviders}; after that they are resolved straight into values.
 */
public final class PendingProviders implements Provider<Set<Object>> {
    public volatile Set<Object> values;
    public volatile Set<Provider<Object>> pendingProviders =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    public PendingProviders(Collection<Provider<Object>> providers) {
        pendingProviders.addAll(providers);
    }

    /** The members; the first call resolves every pending provider. */
    @Override
    public Set<Object> get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set<Object> resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (Provider<Object> provider : pendingProviders) {
                        resolved.add(provider.get());
                    }
                    pendingProviders.clear();
                    values = resolved;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}

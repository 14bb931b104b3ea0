// Stand-in for Dagger's InstanceFactory<Context> as shaded into Firebase's datatransport (com.google.android.datatransport.runtime.dagger.internal): provides a bound Context.
package holders;

import android.content.Context;

import javax.inject.Provider;

/** Provides the one Context it was bound to. */
public final class ContextHolder implements Provider<Context> {
    public final Context context;

    public ContextHolder(Context context) {
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.context = context;
    }

    @Override
    public Context get() {
        return context;
    }
}

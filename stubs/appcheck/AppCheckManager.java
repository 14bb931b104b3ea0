// Stand-in for Firebase App Check's DefaultFirebaseAppCheck (internal; firebase-appcheck is not served): the token cache and the preferences it is stored in.
package appcheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Lazy;

/** App Check of one Firebase app: where its token is stored and the token cached in memory. */
public final class AppCheckManager {
    /** Where the token is kept between runs. */
    public final StorageHelper storageHelper;
    /** The token last read or received; null until one is. */
    public AppCheckToken cachedToken;

    public AppCheckManager(Context context, String persistenceKey) {
        this.storageHelper = new StorageHelper(context, persistenceKey);
    }

    /** App Check's preferences file, opened on first use. */
    public static final class StorageHelper {
        public final Lazy<SharedPreferences> sharedPreferences;

        public StorageHelper(Context context, String persistenceKey) {
            Context appContext = context.getApplicationContext();
            String name = "com.google.firebase.appcheck.store." + persistenceKey;
            sharedPreferences = new Lazy<>(() -> appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }
}

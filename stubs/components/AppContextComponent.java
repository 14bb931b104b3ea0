// Stand-in for the object a Firebase SDK's Dagger factory builds from the application context (which class is not known).
package components;

import android.content.Context;

/** A component bound to the application context. */
public final class AppContextComponent {
    public final Context appContext;

    public AppContextComponent(Context context) {
        this.appContext = context.getApplicationContext();
    }
}

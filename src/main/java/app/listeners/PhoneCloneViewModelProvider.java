/*
 * Supplies one of the phone-clone activity's ViewModel pieces on demand, chosen by mode: 0 gives
 * the default factory, 1 the store, and any other value the default creation extras. Each call
 * reads the value from the activity again.
 */
package app.listeners;

import com.example.smartswitchaws.view.activities.PhoneCloneActivity;

import kotlin.jvm.functions.Function0;

public final class PhoneCloneViewModelProvider implements Function0 {
    public final PhoneCloneActivity activity;
    public final int mode;

    public PhoneCloneViewModelProvider(PhoneCloneActivity phoneCloneActivity, int mode) {
        this.mode = mode;
        this.activity = phoneCloneActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}

/*
 * Supplies one of three ViewModel dependencies from the data-selection activity on each invoke.
 * Branch 0 gives the default factory, 1 the ViewModelStore, and any other value the default
 * creation extras, each read from the activity at call time.
 */
package app.listeners;

import com.example.smartswitchaws.view.activities.DataSelectionActivity;

import kotlin.jvm.functions.Function0;

public final class DataSelectionViewModelProvider implements Function0 {
    public final DataSelectionActivity activity;
    public final int branch;

    public DataSelectionViewModelProvider(DataSelectionActivity dataSelectionActivity, int branch) {
        this.branch = branch;
        this.activity = dataSelectionActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();

            case 1:
                return this.activity.getViewModelStore();

            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}

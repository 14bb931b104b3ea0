/*
 * Runnable that recolours the data-selection screen's six labels with two colour resources,
 * reading each label through the activity's binding. The nested ViewStyler calls run innermost
 * first, so the first five labels are coloured in order. The sixth is coloured last by a direct
 * setTextColor, with its colour resolved through ContextCompat.
 */
package app.listeners;

import com.example.smartswitchaws.view.activities.DataSelectionActivity;

import app.async.ViewStyler;
import androidx.core.content.ContextCompat;

/**
 * Recolours the six selection labels; branch 0 gives the fifth label the other colour, any other
 * branch gives it to the sixth.
 */
public final class DataSelectionColorTask implements Runnable {
    public final DataSelectionActivity activity;
    /**
     * Chooses which label gets 2131099712. Only 0 has its own case; every other value takes the
     * default.
     */
    public final int branch;

    public DataSelectionColorTask(DataSelectionActivity dataSelectionActivity, int branch) {
        this.branch = branch;
        this.activity = dataSelectionActivity;
    }

    @Override
    public final void run() {
        // Each applyTextColor call colours one label and returns the binding for the next one.
        switch (this.branch) {
            case 0:
                DataSelectionActivity activity = this.activity;
                // Traced inside out: firstLabel through fourthLabel take 2131099728, the outermost
                // call gives fifthLabel 2131099712, and sixthLabel then gets 2131099728.
                ViewStyler.applyTextColor(activity, 2131099712,
                        ViewStyler.applyTextColor(activity, 2131099728,
                                ViewStyler.applyTextColor(activity, 2131099728,
                                        ViewStyler.applyTextColor(activity, 2131099728,
                                                ViewStyler.applyTextColor(activity, 2131099728,
                                                        activity.binding().firstLabel).secondLabel).thirdLabel).fourthLabel).fifthLabel).sixthLabel.
                        setTextColor(ContextCompat.getColor(activity, 2131099728));
                break;

            default:
                DataSelectionActivity activity2 = this.activity;
                // All five helper calls here pass 2131099728, so only sixthLabel receives
                // 2131099712.
                ViewStyler.applyTextColor(activity2, 2131099728,
                        ViewStyler.applyTextColor(activity2, 2131099728,
                                ViewStyler.applyTextColor(activity2, 2131099728,
                                        ViewStyler.applyTextColor(activity2, 2131099728,
                                                ViewStyler.applyTextColor(activity2, 2131099728,
                                                        activity2.binding().firstLabel).secondLabel).thirdLabel).fourthLabel).fifthLabel).sixthLabel.
                        setTextColor(ContextCompat.getColor(activity2, 2131099712));
                break;
        }
    }
}

package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smartswitchaws.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The concrete binding of activity_start that DataBinderMapperImpl builds for a root tagged
 * "layout/activity_start_0". Slot 0 is the root ({@code main}); the others are found by id.
 */
public class ActivityStartBinding2 extends ActivityStartBinding {
    /**
     * Maps each id to its slot in the mapped array. Slots 1 to 4 feed the constructor's arguments
     * in that order, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvVersion, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.progressText, 3);
        sViewsWithIds.put(R.id.bannerLay, 4);
    }

    public ActivityStartBinding2(View root) {
        // Five slots, the root plus the four ids above; a slot of 5 or more would need this count
        // raised.
        this(root, mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private ActivityStartBinding2(View root, Object[] bindings) {
        // Each cast follows the slot numbers above, so a view of the wrong type throws
        // ClassCastException here.
        super(root, (ConstraintLayout) bindings[0], (TextView) bindings[1],
                (LinearProgressIndicator) bindings[2], (TextView) bindings[3],
                (LinearLayout) bindings[4]);
        bindRoot(root);
    }
}

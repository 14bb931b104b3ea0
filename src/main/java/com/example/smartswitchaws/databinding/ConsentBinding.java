package com.example.smartswitchaws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smartswitchaws.R;

import databinding.PlainDataBinding;

/**
 * Data binding of consent, ConsentScreen's first-run page: the start and privacy-policy buttons
 * and the version line. DataBinderMapperImpl builds it for a root tagged "layout/consent_0";
 * slot 0 is the root ({@code main}).
 */
public class ConsentBinding extends PlainDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvVersion, 1);
        sViewsWithIds.put(R.id.btnPrivacy, 2);
        sViewsWithIds.put(R.id.btnStart, 3);
    }

    public final ConstraintLayout main;
    public final TextView tvVersion;
    public final TextView btnPrivacy;
    public final AppCompatButton btnStart;

    public ConsentBinding(View root) {
        // 4 is the slot count, the root plus the three ids above. A new view needs an id here and
        // a higher count.
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }

    private ConsentBinding(View root, Object[] bindings) {
        super(root);
        // Slot 0 is the root itself, cast to ConstraintLayout.
        this.main = (ConstraintLayout) bindings[0];
        this.tvVersion = (TextView) bindings[1];
        this.btnPrivacy = (TextView) bindings[2];
        this.btnStart = (AppCompatButton) bindings[3];
        bindRoot(root);
    }
}

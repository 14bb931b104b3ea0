package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding of res/layout/activity_select_connection.xml (ActivitySelectConnection), built by
 * ConnectionScreenAction kind 1 in the order of its arguments: the location permission request
 * (permissionLayout with its allowButton), the connection content (contentLayout with the tabs
 * and the fragmentContainer the connection fragment goes in) and the top bar.
 */
public final class ConnectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /** The permission request's "Allow" button. */
    @NonNull
    public final LinearLayout allowButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    /** The top bar holding back, title and help. */
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView helpButton;
    @NonNull
    public final LinearLayout permissionLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View dividerView;

    /**
     * Public and unchecked: every view comes from the caller in this order. The two LinearLayouts,
     * the ConstraintLayouts and the two ImageViews can each be swapped without any compile error.
     */
    public ConnectionBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout allowButton,
            @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
            @NonNull FrameLayout fragmentContainer, @NonNull ImageView backButton,
            @NonNull ImageView helpButton, @NonNull LinearLayout permissionLayout,
            @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull View dividerView) {
        // Views are stored as given. A null argument is kept and fails only when a caller uses
        // that field.
        this.rootView = rootView;
        this.allowButton = allowButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.fragmentContainer = fragmentContainer;
        this.backButton = backButton;
        this.helpButton = helpButton;
        this.permissionLayout = permissionLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

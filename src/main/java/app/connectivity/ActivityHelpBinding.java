/*
 * Holds the help screen's root and five child views that a caller has already found, and hands the
 * root back through getRoot. It does no lookup of its own, so each field is exactly the object
 * passed in.
 */
package app.connectivity;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the help screen (res/layout/activity_help.xml): the back button and the four
 * help topics. HelpActivity inflates and checks the layout itself and hands the views over.
 */
public final class ActivityHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ConstraintLayout firstOptionLayout;
    @NonNull
    public final ConstraintLayout secondOptionLayout;
    @NonNull
    public final ConstraintLayout thirdOptionLayout;
    @NonNull
    public final ConstraintLayout fourthOptionLayout;

    /**
     * Nothing here checks for null; the NonNull marks are hints for lint and Kotlin callers, so a
     * null passed from Java is stored and fails only on first use.
     */
    public ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull ConstraintLayout firstOptionLayout, @NonNull ConstraintLayout secondOptionLayout,
            @NonNull ConstraintLayout thirdOptionLayout, @NonNull ConstraintLayout fourthOptionLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.fourthOptionLayout = fourthOptionLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

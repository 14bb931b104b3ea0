/*
 * Holds the views of the receiving screen's layout, each checked to exist when the binding is
 * made. Either inflate method inflates the layout without attaching it, adds it to the parent only
 * when asked and a parent is given, then hands the root to bind. bind looks the views up one by
 * one in a fixed order, and the first one it cannot find stops the lookup and throws a
 * NullPointerException naming that view's resource id. The private constructor only stores what
 * bind found, so a ReceiverBinding exists only when all eighteen views were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.smartswitchaws.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding of res/layout/activity_receiver.xml, the receiving screen of a local transfer:
 * the storage permission request, the progress of the files coming in (waitingView while no
 * sender is connected, receiverFiless the notice shown for a large file) and the done view.
 */
public final class ReceiverBinding implements ViewBinding {
    /**
     * The layout root given to bind, cast to ConstraintLayout there; getRoot returns this same
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout storagePermissionLayout;
    @NonNull
    public final TextView allowStorageButton;
    @NonNull
    public final ConstraintLayout transferProgressView;
    /**
     * An animation view, looked up like the others under R.id.waitingView; the screen's own code
     * decides when it plays or hides.
     */
    @NonNull
    public final LottieAnimationView waitingView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView fileNameText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView percentText;
    @NonNull
    public final TextView receiverFiless;
    @NonNull
    public final TextView backHomeButton;
    @NonNull
    public final ConstraintLayout transferDoneView;
    @NonNull
    public final TextView doneText;
    @NonNull
    public final TextView viewFilesButton;
    @NonNull
    public final TextView homeButton;
    @NonNull
    public final ShimmerFrameLayout shimmer;
    /**
     * The last view bind looks for, so it is assigned only after every other view has been found.
     */
    @NonNull
    public final FrameLayout adContainer;

    private ReceiverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull TextView titleText, @NonNull LinearLayout storagePermissionLayout,
            @NonNull TextView allowStorageButton, @NonNull ConstraintLayout transferProgressView,
            @NonNull LottieAnimationView waitingView, @NonNull TextView statusText,
            @NonNull TextView fileNameText, @NonNull ProgressBar progressBar, @NonNull TextView percentText,
            @NonNull TextView receiverFiless, @NonNull TextView backHomeButton,
            @NonNull ConstraintLayout transferDoneView, @NonNull TextView doneText,
            @NonNull TextView viewFilesButton, @NonNull TextView homeButton,
            @NonNull ShimmerFrameLayout shimmer, @NonNull FrameLayout adContainer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.storagePermissionLayout = storagePermissionLayout;
        this.allowStorageButton = allowStorageButton;
        this.transferProgressView = transferProgressView;
        this.waitingView = waitingView;
        this.statusText = statusText;
        this.fileNameText = fileNameText;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.receiverFiless = receiverFiless;
        this.backHomeButton = backHomeButton;
        this.transferDoneView = transferDoneView;
        this.doneText = doneText;
        this.viewFilesButton = viewFilesButton;
        this.homeButton = homeButton;
        this.shimmer = shimmer;
        this.adContainer = adContainer;
    }

    /**
     * Returns the root stored at construction, the object a caller passes to setContentView or
     * returns from a fragment's view creation.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiverBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build the XML root's layout_ attributes
        // against, so they are dropped; a caller that needs them should pass the parent it will
        // use.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, even when a parent is given. With true the inflater
        // would return the parent instead of the layout root, and bind would then cast the wrong
        // view. Passing the parent still lets the root's layout params be made for it.
        View root = inflater.inflate(R.layout.activity_receiver, parent, false);
        // attachToParent with a null parent is ignored rather than failing: the root is bound but
        // stays detached.
        if (attachToParent && parent != null) {
            // Added only after inflation, so the root joins the parent with the layout params
            // built for it above.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated activity_receiver layout; a missing view is reported by its id name. */
    @NonNull
    public static ReceiverBinding bind(@NonNull View rootView) {
        // id is set before each lookup and never reset. When a lookup returns null, the nested ifs
        // fall through to the throw with id still naming that view. For example, if
        // receiverStatusText is absent, the loop stops there and the message names
        // receiverStatusText, not any view checked before or after it.
        int id = R.id.receiverBackButton;
        // ViewBindings.findChildViewById searches the root's children and their descendants, not
        // the root itself, and returns null when nothing matches.
        ImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.receiverTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.storagePermissionLayout;
                LinearLayout storagePermissionLayout = ViewBindings.findChildViewById(rootView, id);
                if (storagePermissionLayout != null) {
                    id = R.id.allowStorageButton;
                    TextView allowStorageButton = ViewBindings.findChildViewById(rootView, id);
                    if (allowStorageButton != null) {
                        id = R.id.transferProgressView;
                        ConstraintLayout transferProgressView = ViewBindings.findChildViewById(rootView, id);
                        if (transferProgressView != null) {
                            id = R.id.waitingView;
                            LottieAnimationView waitingView = ViewBindings.findChildViewById(rootView, id);
                            if (waitingView != null) {
                                id = R.id.receiverStatusText;
                                TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                if (statusText != null) {
                                    id = R.id.receiverFileName;
                                    TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
                                    if (fileNameText != null) {
                                        id = R.id.receiverProgressBar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = R.id.receiverPercentText;
                                            TextView percentText = ViewBindings.findChildViewById(rootView, id);
                                            if (percentText != null) {
                                                // The resource id and the field share the name
                                                // receiverFiless; a rename in the layout has to be
                                                // matched here and in the field.
                                                id = R.id.receiverFiless;
                                                TextView receiverFiless = ViewBindings.findChildViewById(rootView, id);
                                                if (receiverFiless != null) {
                                                    id = R.id.backHomeButton;
                                                    TextView backHomeButton = ViewBindings.findChildViewById(rootView, id);
                                                    if (backHomeButton != null) {
                                                        id = R.id.transferDoneView;
                                                        ConstraintLayout transferDoneView = ViewBindings.findChildViewById(rootView, id);
                                                        if (transferDoneView != null) {
                                                            id = R.id.receiverDoneText;
                                                            TextView doneText = ViewBindings.findChildViewById(rootView, id);
                                                            if (doneText != null) {
                                                                id = R.id.viewFilesButton;
                                                                TextView viewFilesButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (viewFilesButton != null) {
                                                                    id = R.id.receiverHomeButton;
                                                                    TextView homeButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (homeButton != null) {
                                                                        id = R.id.receiverShimmer;
                                                                        ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
                                                                        if (shimmer != null) {
                                                                            id = R.id.receiverAdContainer;
                                                                            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
                                                                            if (adContainer != null) {
                                                                                // Reached only when all eighteen lookups succeeded.
                                                                                // A root that is not a ConstraintLayout fails only
                                                                                // at this cast, with a ClassCastException rather
                                                                                // than the missing-view message.
                                                                                return new ReceiverBinding((ConstraintLayout) rootView,
                                                                                        backButton, titleText, storagePermissionLayout,
                                                                                        allowStorageButton, transferProgressView, waitingView,
                                                                                        statusText, fileNameText, progressBar, percentText,
                                                                                        receiverFiless, backHomeButton, transferDoneView,
                                                                                        doneText, viewFilesButton, homeButton, shimmer,
                                                                                        adContainer);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:id/name form, so the message names
        // the view, for example the receiverDoneText id, rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means a layout that lacks any of these views
        // fails as soon as the screen binds it, not at the first later use of that field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the four views of the history page layout to fields once it is inflated. The inflate
 * methods always inflate detached, add the root to parent themselves when asked, and then hand it
 * to bind. bind looks up the tab layout, the list, the empty layout and the overlay, in that
 * order. The first view not found ends the lookup: its id is turned into a resource name and
 * thrown in a NullPointerException. A binding is therefore built only when every view exists.
 */
package app.connectivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitchaws.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of res/layout/fragment_history.xml, the page of a history tab: the received /
 * sent tabs, the file list, the layout shown when the list is empty and the overlay shown while
 * it loads.
 */
public final class ActivityGalleryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final ConstraintLayout overlayLayout;

    private ActivityGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
            @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout emptyLayout,
            @NonNull ConstraintLayout overlayLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.overlayLayout = overlayLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates the page without attaching it to parent; parent only supplies layout params. */
    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than parent,
        // and bind needs that root; the view is added to parent separately below.
        View root = inflater.inflate(R.layout.fragment_history, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated fragment_history layout; a missing view is reported by its id name. */
    @NonNull
    public static ActivityGalleryBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so when a lookup fails, the code after
        // the nested checks reports exactly that view.
        int id = R.id.tabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.emptyLayout;
                ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                if (emptyLayout != null) {
                    id = R.id.overlayLayout;
                    ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                    if (overlayLayout != null) {
                        // The root is cast, so bind expects a layout whose root is a
                        // ConstraintLayout; any other root throws ClassCastException.
                        return new ActivityGalleryBinding((ConstraintLayout) rootView, tabLayout, recyclerView,
                                emptyLayout, overlayLayout);
                    }
                }
            }
        }
        // getResourceName yields the qualified name of the id, so the message names the missing
        // view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

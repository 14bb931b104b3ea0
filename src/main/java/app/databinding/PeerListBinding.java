/*
 * Exposes the Wi-Fi Direct page's root and seven child views as final fields. inflate builds the
 * layout without attaching it, adds it to a non-null parent when asked, and passes the root to
 * bind. bind looks the views up one at a time, and only a complete set reaches the private
 * constructor; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitchaws.R;

/**
 * View binding of res/layout/fragment_peer_list.xml, the Wi-Fi Direct page of the connection
 * screen (PeerViewModel): this phone's name, the searching and empty states, the list of nearby
 * phones and the help link.
 */
public final class PeerListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView ownDeviceText;
    @NonNull
    public final LinearLayout searchingLayout;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView retryButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView helpButton;
    @NonNull
    public final TextView helpText;

    /**
     * Private, so bind is the only way an instance is made.
     */
    private PeerListBinding(@NonNull LinearLayout rootView, @NonNull TextView ownDeviceText,
            @NonNull LinearLayout searchingLayout, @NonNull LinearLayout emptyLayout,
            @NonNull TextView retryButton, @NonNull RecyclerView recyclerView,
            @NonNull ImageView helpButton, @NonNull TextView helpText) {
        this.rootView = rootView;
        this.ownDeviceText = ownDeviceText;
        this.searchingLayout = searchingLayout;
        this.emptyLayout = emptyLayout;
        this.retryButton = retryButton;
        this.recyclerView = recyclerView;
        this.helpButton = helpButton;
        this.helpText = helpText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PeerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_peer_list, parent, false);
        // A null parent is skipped even when attachToParent is true, returning a detached root
        // instead of failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated fragment_peer_list layout; a missing view is reported by its id name. */
    @NonNull
    public static PeerListBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null the nesting falls
        // through to the throw with id still naming that view: if searchingLayout is absent, the
        // message names R.id.searchingLayout and the later views are never searched.
        int id = R.id.ownDeviceText;
        TextView ownDeviceText = ViewBindings.findChildViewById(rootView, id);
        if (ownDeviceText != null) {
            id = R.id.searchingLayout;
            LinearLayout searchingLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchingLayout != null) {
                // From here the ids carry a peer prefix that the field names drop, so
                // peerEmptyLayout fills emptyLayout and peerHelpText fills helpText.
                id = R.id.peerEmptyLayout;
                LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                if (emptyLayout != null) {
                    id = R.id.peerRetryButton;
                    TextView retryButton = ViewBindings.findChildViewById(rootView, id);
                    if (retryButton != null) {
                        id = R.id.peerRecyclerView;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = R.id.peerHelpButton;
                            ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
                            if (helpButton != null) {
                                id = R.id.peerHelpText;
                                TextView helpText = ViewBindings.findChildViewById(rootView, id);
                                if (helpText != null) {
                                    // The root is cast only once all seven views are found; a root
                                    // that is not a LinearLayout then throws ClassCastException
                                    // instead.
                                    return new PeerListBinding((LinearLayout) rootView, ownDeviceText,
                                            searchingLayout, emptyLayout, retryButton, recyclerView,
                                            helpButton, helpText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, since each complete path returns above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

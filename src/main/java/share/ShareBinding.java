package share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_history, the history screen: the back button, the title button that
 * names the shown history and opens the choice of sent or received, and the frame the history
 * fragment is shown in.
 */
public final class ShareBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final AppCompatButton titleButton;

  /** The title button as the history menu's anchor: the menu drops down from it. */
  public final AppCompatButton menuButton;

  private ShareBinding(
      ConstraintLayout rootView,
      ImageView backButton,
      AppCompatButton titleButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleButton = titleButton;
    // The same view object as titleButton, so a listener set through either name replaces one set
    // through the other.
    this.menuButton = titleButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShareBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  public static ShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned rather than parent; attachToParent
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static ShareBinding bind(View rootView) {
    // The cast throws ClassCastException if the root of activity_history is not a
    // ConstraintLayout.
    return new ShareBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backButton),
        required(rootView, R.id.titleButton));
  }

  private static <T extends View> T required(View rootView, int id) {
    // Searches only below rootView; the root itself is not matched.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

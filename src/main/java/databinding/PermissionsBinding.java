package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_new_permissions, the permissions screen: the back button, the
 * all-files access row with its switch, the other permission rows, the step indicator and the
 * continue button. PermissionsAction builds it from its own lookups; the screen inflates it.
 */
public final class PermissionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  /** The all-files access row; a tap asks for the access. */
  public final ConstraintLayout allFilesButton;

  /** Shows whether all-files access is granted. */
  public final Switch allFilesCheckBox;

  /**
   * The constructor is public so PermissionsAction can pass views it found itself. No argument is
   * checked here, so a null from those lookups is kept in the field.
   */
  public PermissionsBinding(
      ConstraintLayout rootView,
      ImageView backButton,
      ConstraintLayout allFilesButton,
      Switch allFilesCheckBox) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.allFilesButton = allFilesButton;
    this.allFilesCheckBox = allFilesCheckBox;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PermissionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the binding's root is the layout's own root and never
    // the parent.
    View root = inflater.inflate(R.layout.activity_new_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static PermissionsBinding bind(View rootView) {
    // Layout ids and field names differ: imageView is backButton, constraintLayout is
    // allFilesButton, switchView is allFilesCheckBox. Renaming an id in the layout means changing
    // it here too.
    return new PermissionsBinding((ConstraintLayout) rootView,
        required(rootView, R.id.imageView),
        required(rootView, R.id.constraintLayout),
        required(rootView, R.id.switchView));
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding of activity_create_profile, the cloud profile screen, built by
 * CreateProfileActivity from the views it looks up: the avatar and its picker, the name and
 * e-mail lines, the name field, the title (which saves the profile) and the logout controls.
 */
public final class CreateProfileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView logoutView;

  public final TextView logoutIcon;

  public final TextView titleText;

  public final CircleImageView avatarImage;

  public final CircleImageView pickImageButton;

  public final EditText nameInput;

  public final ImageView backButton;

  public final TextView nameText;

  public final TextView emailText;

  public final View extraView;

  /**
   * No view is checked here: whatever the caller passes, null included, is stored as given and
   * handed out unchanged.
   */
  public CreateProfileBinding(
      ConstraintLayout rootView,
      TextView logoutView,
      TextView logoutIcon,
      TextView titleText,
      CircleImageView avatarImage,
      CircleImageView pickImageButton,
      EditText nameInput,
      ImageView backButton,
      TextView nameText,
      TextView emailText,
      View extraView) {
    this.rootView = rootView;
    this.logoutView = logoutView;
    this.logoutIcon = logoutIcon;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.pickImageButton = pickImageButton;
    this.nameInput = nameInput;
    this.backButton = backButton;
    this.nameText = nameText;
    this.emailText = emailText;
    this.extraView = extraView;
  }

  @Override
  public ConstraintLayout getRoot() {
    // The root stays private; callers reach it only through this method.
    return rootView;
  }
}

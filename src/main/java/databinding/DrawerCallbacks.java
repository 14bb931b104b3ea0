package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_login, the cloud sign-in screen, built by LoginActivity from the
 * views it looks up: the sign-in button and the two lines under it.
 */
public final class DrawerCallbacks implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View signInButton;

  public final View secondaryView;

  public final View tertiaryView;

  /** Which of the screens that share this binding's shape built it (LoginActivity passes 10). */
  public final int layoutKind;

  /**
   * Nothing is checked: views, null included, and layoutKind are stored as passed, and this class
   * never reads layoutKind itself.
   */
  public DrawerCallbacks(
      ConstraintLayout rootView,
      View signInButton,
      View secondaryView,
      View tertiaryView,
      int layoutKind) {
    this.rootView = rootView;
    this.signInButton = signInButton;
    this.secondaryView = secondaryView;
    this.tertiaryView = tertiaryView;
    this.layoutKind = layoutKind;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

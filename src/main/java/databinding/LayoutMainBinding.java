/*
 * Wraps an inflated layout_main tree in typed, final view references. inflate produces the root,
 * bind resolves twelve children by id through required in the same order as the constructor's
 * parameters, and the constructor stores them unchanged. getRoot returns the root cast to
 * ConstraintLayout. The binding holds no state beyond these references, and a missing id stops
 * bind with an exception naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding of layout_main, the home screen's content inside the app bar (included there as
 * layoutMain): the home page with its cards and zip action, the backup page, and the bottom bar
 * whose tabs switch to backup or open the history.
 */
public final class LayoutMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout homeLayout;

  public final MaterialCardView mainCard;

  public final MaterialCardView sideCard;

  public final MaterialCardView extraCard;

  public final AppCompatButton actionButton;

  public final LinearLayout backupLayout;

  public final ImageView homeIcon;

  public final TextView homeText;

  public final LinearLayout toolsButton;

  public final ImageView backupIcon;

  public final TextView backupText;

  public final LinearLayout filesButton;

  /**
   * Private, so instances come only from bind. mainCard, sideCard and extraCard share a type, as
   * do several LinearLayouts, so a swapped argument in bind would compile and silently bind the
   * wrong view.
   */
  private LayoutMainBinding(
      ConstraintLayout rootView,
      LinearLayout homeLayout,
      MaterialCardView mainCard,
      MaterialCardView sideCard,
      MaterialCardView extraCard,
      AppCompatButton actionButton,
      LinearLayout backupLayout,
      ImageView homeIcon,
      TextView homeText,
      LinearLayout toolsButton,
      ImageView backupIcon,
      TextView backupText,
      LinearLayout filesButton) {
    this.rootView = rootView;
    this.homeLayout = homeLayout;
    this.mainCard = mainCard;
    this.sideCard = sideCard;
    this.extraCard = extraCard;
    this.actionButton = actionButton;
    this.backupLayout = backupLayout;
    this.homeIcon = homeIcon;
    this.homeText = homeText;
    this.toolsButton = toolsButton;
    this.backupIcon = backupIcon;
    this.backupText = backupText;
    this.filesButton = filesButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the root gets the parent's layout params without being
    // attached. The addView below attaches it only on request, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static LayoutMainBinding bind(View rootView) {
    return new LayoutMainBinding((ConstraintLayout) rootView,
        required(rootView, R.id.homeLayout),
        required(rootView, R.id.mainCard),
        required(rootView, R.id.sideCard),
        required(rootView, R.id.extraCard),
        required(rootView, R.id.actionButton),
        required(rootView, R.id.backupLayout),
        required(rootView, R.id.homeIcon),
        required(rootView, R.id.homeText),
        required(rootView, R.id.toolsButton),
        required(rootView, R.id.backupIcon),
        required(rootView, R.id.backupText),
        required(rootView, R.id.filesButton));
  }

  /**
   * Each caller's parameter type fixes T, so a view of the wrong class under a matching id fails
   * with a ClassCastException in bind. An absent id fails here with a NullPointerException.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

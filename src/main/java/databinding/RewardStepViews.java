/*
 * Collects the activity_reward views into final fields once, so the reward screen reads them
 * directly. inflate creates the tree and bind works on one already inflated. Both go through bind,
 * so a layout lacking any of the nine ids fails when the binding is created, not at first use. The
 * root itself must be a ConstraintLayout, since bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of activity_reward, the invite-and-earn screen: the invite text, the referral link
 * field with its paste icon and share button, the five reward stages (found by id from the root)
 * with the progress bar and count, and the activation date of the earned reward.
 */
public final class RewardStepViews implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final TextView inviteText;

  public final TextInputLayout inputLayout;

  public final EditText linkInput;

  public final AppCompatButton shareButton;

  public final TextView progress;

  public final TextView activationDate;

  public final ProgressBar progressBar;

  public final TextView rewardDescription3;

  private RewardStepViews(
      ConstraintLayout rootView,
      ImageView backButton,
      TextView inviteText,
      TextInputLayout inputLayout,
      EditText linkInput,
      AppCompatButton shareButton,
      TextView progress,
      TextView activationDate,
      ProgressBar progressBar,
      TextView rewardDescription3) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.inviteText = inviteText;
    this.inputLayout = inputLayout;
    this.linkInput = linkInput;
    this.shareButton = shareButton;
    this.progress = progress;
    this.activationDate = activationDate;
    this.progressBar = progressBar;
    this.rewardDescription3 = rewardDescription3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds the tree without layout params for its root, and the
   * result stays detached.
   */
  public static RewardStepViews inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching gives the root layout params suited to that parent.
   * addView then attaches it when asked, which needs parent to be non-null.
   */
  public static RewardStepViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static RewardStepViews bind(View rootView) {
    // The order must match the constructor's. Four arguments are TextViews (inviteText, progress,
    // activationDate, rewardDescription3), so swapping two of them still compiles but binds the
    // wrong view.
    return new RewardStepViews((ConstraintLayout) rootView,
        required(rootView, R.id.backButton),
        required(rootView, R.id.inviteText),
        required(rootView, R.id.inputLayout),
        required(rootView, R.id.linkInput),
        required(rootView, R.id.shareButton),
        required(rootView, R.id.progress),
        required(rootView, R.id.activationDate),
        required(rootView, R.id.progressBar),
        required(rootView, R.id.rewardDescription3));
  }

  /**
   * findChildViewById searches only below rootView, not rootView itself. The result is cast to the
   * type of the constructor parameter it fills, so a view of another class fails there with
   * ClassCastException.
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

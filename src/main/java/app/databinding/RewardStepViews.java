package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding of fragment_contacts, the contact picker, built by ContactsFragment from the
 * views it looks up: the permission page with its grant button, the list with its title, the
 * select-all row and its icon (locked until premium or a watched reward), the reward animation
 * and lines, and the empty page and progress bar.
 */
public final class RewardStepViews implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout grantButton;

  public final TextView rewardLabel;

  public final LottieAnimationView rewardAnimation;

  public final LinearLayout permissionLayout;

  /** Holds the list; shown while there are contacts. */
  public final RelativeLayout listContainer;

  public final ConstraintLayout contactsLayout;

  /** Shown when there are no contacts. */
  public final ConstraintLayout emptyLayout;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final ImageView selectAllIcon;

  public final TextView rewardText;

  public final ConstraintLayout selectAllButton;

  public final TextView contactsTitle;

  /*
   * The same views under the names the contact screen's listeners use for them: the select-all
   * icon doubles as the select, premium or reward icon, the reward lines as the upgrade title and message
   * (the message line also shows the reward's countdown), the reward animation as the lock,
   * unlock or upgrade animation, and the list container as the bottom bar shown while loading.
   */

  public final ImageView premiumIcon;

  public final ImageView selectIcon;

  public final ImageView rewardImage;

  public final ImageView premiumView;

  public final TextView rewardTitle;

  public final TextView upgradeTitle;

  public final TextView rewardSubtitle;

  public final TextView upgradeMessage;

  public final TextView tvTimer;

  public final LottieAnimationView unlockAnimation;

  public final LottieAnimationView lockAnimation;

  public final LottieAnimationView upgradeAnimation;

  public final RelativeLayout bottomBar;

  /**
   * Public, with no lookups or checks: the caller must pass views it has already found, and a null
   * argument stays null in its field and in every alias of it.
   */
  public RewardStepViews(
      ConstraintLayout rootView,
      ConstraintLayout grantButton,
      TextView rewardLabel,
      LottieAnimationView rewardAnimation,
      LinearLayout permissionLayout,
      RelativeLayout listContainer,
      ConstraintLayout contactsLayout,
      ConstraintLayout emptyLayout,
      ProgressBar progressBar,
      RecyclerView recyclerView,
      ImageView selectAllIcon,
      TextView rewardText,
      ConstraintLayout selectAllButton,
      TextView contactsTitle) {
    this.rootView = rootView;
    this.grantButton = grantButton;
    this.rewardLabel = rewardLabel;
    this.rewardAnimation = rewardAnimation;
    this.permissionLayout = permissionLayout;
    this.listContainer = listContainer;
    this.contactsLayout = contactsLayout;
    this.emptyLayout = emptyLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.selectAllIcon = selectAllIcon;
    this.rewardText = rewardText;
    this.selectAllButton = selectAllButton;
    this.contactsTitle = contactsTitle;
    // The aliases are the identical objects, not copies. For example, changing the text or
    // visibility of tvTimer changes rewardText, rewardSubtitle and upgradeMessage too.
    this.premiumIcon = selectAllIcon;
    this.selectIcon = selectAllIcon;
    this.rewardImage = selectAllIcon;
    this.premiumView = selectAllIcon;
    this.rewardTitle = rewardLabel;
    this.upgradeTitle = rewardLabel;
    this.rewardSubtitle = rewardText;
    this.upgradeMessage = rewardText;
    this.tvTimer = rewardText;
    this.unlockAnimation = rewardAnimation;
    this.lockAnimation = rewardAnimation;
    this.upgradeAnimation = rewardAnimation;
    // Hiding bottomBar while loading hides the list with it, since both names refer to one view.
    this.bottomBar = listContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // The names an older version of the screen gave the reward prompt (ContactsRefreshAction hides
  // it once the user is premium or rewarded): the same animation, title and message as above.

  public LottieAnimationView getUpgradeAnimation() {
    // This always returns the same object as the upgradeAnimation field.
    return rewardAnimation;
  }

  public TextView getUpgradeTitle() {
    return rewardLabel;
  }

  public TextView getUpgradeMessage() {
    return rewardText;
  }

  /**
   * The icon beside the list header, shown while premium or a reward is active; ContactsFragment
   * checks it is there (2131362413) but does not keep it.
   */
  public ImageView getPremiumView() {
    // This is not the premiumView field, which is selectAllIcon; this view is looked up again on
    // every call, is not cached, and is null if the layout has no such id.
    return rootView.findViewById(2131362413);
  }

  /**
   * The text beside that icon, where ScreenTimer counts down the reward's time left as mm:ss;
   * ContactsFragment checks it is there (2131363521) but does not keep it.
   */
  public TextView getTvTimer() {
    // This is not the tvTimer field, which is rewardText; this view is looked up on every call and
    // is null if the layout has no such id.
    return rootView.findViewById(2131363521);
  }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_subscription_plans, the subscription plans screen: the monthly, yearly
 * and lifetime plan cards with their prices, trial and renewal lines and badges, the continue
 * button with its label, the close and skip buttons (close shows a few seconds after opening),
 * the loading view and the policy, terms and restore links.
 */
public final class PlansBinding implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so the layout's root must stay a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final TextView titleText;

  public final TextView skipButton;

  /**
   * Monthly and yearly cards each carry a badge plus price, trial and renewal lines. The lifetime
   * card carries only its one-time price.
   */
  public final ConstraintLayout monthlyPlanCard;

  public final TextView monthlyBadge;

  public final TextView monthlyPriceText;

  public final TextView monthlyTrialText;

  public final TextView monthlyRenewalText;

  public final ConstraintLayout yearlyPlanCard;

  public final TextView yearlyBadge;

  public final TextView yearlyPriceText;

  public final TextView yearlyTrialText;

  public final TextView yearlyRenewalText;

  public final ConstraintLayout lifetimePlanCard;

  public final TextView oneTimePriceText;

  public final ProgressBar loadingView;

  public final ConstraintLayout continueButton;

  /** The continue button's label; PlanClickListener sets it to cancel or upgrade. */
  public final TextView actionText;

  public final TextView privacyPolicyButton;

  public final TextView termsButton;

  public final TextView restoreButton;

  /** The restore link under the name PlanClickListener gives it: tapping continue on the plan the user already owns re-runs the store's restore, which applies only what Play reports as purchased. */
  public final TextView purchaseButton;

  private PlansBinding(
      ConstraintLayout rootView,
      ImageView closeButton,
      TextView titleText,
      TextView skipButton,
      ConstraintLayout monthlyPlanCard,
      TextView monthlyBadge,
      TextView monthlyPriceText,
      TextView monthlyTrialText,
      TextView monthlyRenewalText,
      ConstraintLayout yearlyPlanCard,
      TextView yearlyBadge,
      TextView yearlyPriceText,
      TextView yearlyTrialText,
      TextView yearlyRenewalText,
      ConstraintLayout lifetimePlanCard,
      TextView oneTimePriceText,
      ProgressBar loadingView,
      ConstraintLayout continueButton,
      TextView actionText,
      TextView privacyPolicyButton,
      TextView termsButton,
      TextView restoreButton,
      TextView purchaseButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.skipButton = skipButton;
    this.monthlyPlanCard = monthlyPlanCard;
    this.monthlyBadge = monthlyBadge;
    this.monthlyPriceText = monthlyPriceText;
    this.monthlyTrialText = monthlyTrialText;
    this.monthlyRenewalText = monthlyRenewalText;
    this.yearlyPlanCard = yearlyPlanCard;
    this.yearlyBadge = yearlyBadge;
    this.yearlyPriceText = yearlyPriceText;
    this.yearlyTrialText = yearlyTrialText;
    this.yearlyRenewalText = yearlyRenewalText;
    this.lifetimePlanCard = lifetimePlanCard;
    this.oneTimePriceText = oneTimePriceText;
    this.loadingView = loadingView;
    this.continueButton = continueButton;
    this.actionText = actionText;
    this.privacyPolicyButton = privacyPolicyButton;
    this.termsButton = termsButton;
    this.restoreButton = restoreButton;
    this.purchaseButton = purchaseButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlansBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlansBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so inflate returns the layout's own root, which is then
    // added by hand. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscription_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static PlansBinding bind(View rootView) {
    // Arguments must keep the constructor's order. required takes its type from each parameter, so
    // a view of the wrong class fails in bind with ClassCastException, not the missing-view
    // exception. The first missing id in this order is the one reported.
    return new PlansBinding((ConstraintLayout) rootView,
        required(rootView, R.id.closeButton),
        required(rootView, R.id.titleText),
        required(rootView, R.id.skipButton),
        required(rootView, R.id.monthlyPlanCard),
        required(rootView, R.id.monthlyBadge),
        required(rootView, R.id.monthlyPriceText),
        required(rootView, R.id.monthlyTrialText),
        required(rootView, R.id.monthlyRenewalText),
        required(rootView, R.id.yearlyPlanCard),
        required(rootView, R.id.yearlyBadge),
        required(rootView, R.id.yearlyPriceText),
        required(rootView, R.id.yearlyTrialText),
        required(rootView, R.id.yearlyRenewalText),
        required(rootView, R.id.lifetimePlanCard),
        required(rootView, R.id.oneTimePriceText),
        required(rootView, R.id.loadingView),
        required(rootView, R.id.continueButton),
        required(rootView, R.id.actionText),
        required(rootView, R.id.privacyPolicyButton),
        required(rootView, R.id.termsButton),
        required(rootView, R.id.restoreButton),
        required(rootView, R.id.restoreButton));
  }

  /**
   * The result is an unchecked generic cast at each call site. A null here is reported with the
   * id's resource name, taken from the root's resources.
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

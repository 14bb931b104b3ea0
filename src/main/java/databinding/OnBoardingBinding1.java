/*
 * Gives the first onboarding page's views to its host as typed fields, the nested indicator
 * included. inflate builds the view tree and bind looks up every id. The first absent view stops
 * construction with an exception, so a half-filled binding never exists. The class only holds
 * references: text, image and click handling are set by whoever uses it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of fragment_on_boarding1, the first onboarding page: its picture, two title lines,
 * the page indicator and the button whose label and clickability follow the shown page.
 */
public final class OnBoardingBinding1 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imgBoarding;

  public final TextView title1;

  public final TextView title2;

  /**
   * The indicator is an included layout, so it is wrapped in its own binding and its inner views
   * are reached through that binding, not through this class.
   */
  public final LayoutBoardingIndicatorBinding itemOfBoarding1;

  public final ConstraintLayout buttonContainer;

  /**
   * This is the label inside buttonContainer. The container is the part that is made clickable,
   * and the label carries the text.
   */
  public final TextView textButton;

  private OnBoardingBinding1(
      ConstraintLayout rootView,
      ImageView imgBoarding,
      TextView title1,
      TextView title2,
      LayoutBoardingIndicatorBinding itemOfBoarding1,
      ConstraintLayout buttonContainer,
      TextView textButton) {
    this.rootView = rootView;
    this.imgBoarding = imgBoarding;
    this.title1 = title1;
    this.title2 = title2;
    this.itemOfBoarding1 = itemOfBoarding1;
    this.buttonContainer = buttonContainer;
    this.textButton = textButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnBoardingBinding1 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnBoardingBinding1 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root; adding it to the
    // parent afterwards keeps the parent's layout params.
    View root = inflater.inflate(R.layout.fragment_on_boarding1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static OnBoardingBinding1 bind(View rootView) {
    // Lookups run in argument order, so when several views are missing, only the first one is
    // named. The indicator is found by its include id and that view is passed to
    // LayoutBoardingIndicatorBinding.bind.
    return new OnBoardingBinding1((ConstraintLayout) rootView,
        required(rootView, R.id.imgBoarding),
        required(rootView, R.id.title1),
        required(rootView, R.id.title2),
        LayoutBoardingIndicatorBinding.bind(required(rootView, R.id.itemOfBoarding1)),
        required(rootView, R.id.buttonContainer),
        required(rootView, R.id.textButton));
  }

  private static <T extends View> T required(View rootView, int id) {
    // The cast to T is unchecked. A view of the wrong class surfaces as ClassCastException at the
    // matching constructor argument.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

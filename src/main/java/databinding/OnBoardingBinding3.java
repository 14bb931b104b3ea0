/*
 * Holds the native-ad onboarding page's two working views after inflation. inflate produces the
 * layout root and bind resolves both ids, throwing on the first absent one. The binding has no
 * state beyond these references; filling the ad container and handling the button are left to the
 * page that owns it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of fragment_on_boarding3, the onboarding page that shows a native ad: the ad
 * container and the button that closes the onboarding.
 */
public final class OnBoardingBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * This is an empty frame that receives the ad view at run time. Its children are not part of
   * this binding.
   */
  public final FrameLayout adContainer;

  public final ConstraintLayout buttonContainer;

  private OnBoardingBinding3(
      ConstraintLayout rootView,
      FrameLayout adContainer,
      ConstraintLayout buttonContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.buttonContainer = buttonContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnBoardingBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnBoardingBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only while attachToParent is false; otherwise addView fails.
    View root = inflater.inflate(R.layout.fragment_on_boarding3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static OnBoardingBinding3 bind(View rootView) {
    // The root must be a ConstraintLayout or the cast throws ClassCastException before any lookup
    // runs.
    return new OnBoardingBinding3((ConstraintLayout) rootView,
        required(rootView, R.id.adContainer),
        required(rootView, R.id.buttonContainer));
  }

  private static <T extends View> T required(View rootView, int id) {
    // This searches the children of rootView by id. getResourceName turns the id into its
    // package:type/name form for the message.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

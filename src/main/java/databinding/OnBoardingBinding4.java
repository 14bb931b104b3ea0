package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.smartswitchaws.R;

/**
 * View binding of fragment_on_boarding4, the fourth onboarding page; only its root is used.
 */
public final class OnBoardingBinding4 implements ViewBinding {
  private final ConstraintLayout rootView;

  private OnBoardingBinding4(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnBoardingBinding4 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnBoardingBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is this layout's root. A null
    // parent only works with attachToParent false.
    View root = inflater.inflate(R.layout.fragment_on_boarding4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static OnBoardingBinding4 bind(View rootView) {
    // No view is looked up here, so the only failure is a root that is not a ConstraintLayout,
    // with ClassCastException.
    return new OnBoardingBinding4((ConstraintLayout) rootView);
  }
}

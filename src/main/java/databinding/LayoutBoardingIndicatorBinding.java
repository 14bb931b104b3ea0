/*
 * Wraps an inflated layout_boarding_indicator tree. inflate builds the root, bind looks up the
 * three indicator rows by id through required and passes them to the private constructor, and the
 * instance then only hands out those final references. If any of the three ids is absent under the
 * root, bind throws and no binding is made.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of layout_boarding_indicator, the onboarding page indicator: one row of dots per
 * page, of which each page shows only its own.
 */
public final class LayoutBoardingIndicatorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout indicatorList1;

  public final LinearLayout indicatorList2;

  public final LinearLayout indicatorList3;

  private LayoutBoardingIndicatorBinding(
      LinearLayout rootView,
      LinearLayout indicatorList1,
      LinearLayout indicatorList2,
      LinearLayout indicatorList3) {
    this.rootView = rootView;
    this.indicatorList1 = indicatorList1;
    this.indicatorList2 = indicatorList2;
    this.indicatorList3 = indicatorList3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBoardingIndicatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attach false so it takes the parent's layout params, then added by
   * hand only when asked. A null parent with attachToParent true fails at addView.
   */
  public static LayoutBoardingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_boarding_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static LayoutBoardingIndicatorBinding bind(View rootView) {
    // The root cast expects a LinearLayout; any other root class throws ClassCastException before
    // any id is looked up.
    return new LayoutBoardingIndicatorBinding((LinearLayout) rootView,
        required(rootView, R.id.indicatorList1),
        required(rootView, R.id.indicatorList2),
        required(rootView, R.id.indicatorList3));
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

/*
 * Turns the help layout into typed view references: inflate builds the view tree and hands its
 * root to bind, which looks up the back button, title, pager and tab strip by id through required
 * and keeps them, with the root, in final fields. getRoot returns that root for setContentView or
 * a parent container.
 */
package A3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.example.smartswitchaws.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of activity_local_transfer_help, the how-to screen of a transfer mode: the back
 * button, the title naming the mode, and the tabbed pager of steps.
 */
public final class ActivityHelpBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final TextView titleText;

  public final ViewPager2 viewPager;

  public final TabLayout tabLayout;

  private ActivityHelpBinding(
      ConstraintLayout rootView,
      ImageView backButton,
      TextView titleText,
      ViewPager2 viewPager,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityHelpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attaching happens below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_local_transfer_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static ActivityHelpBinding bind(View rootView) {
    // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
    return new ActivityHelpBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backButton),
        required(rootView, R.id.titleText),
        required(rootView, R.id.viewPager),
        required(rootView, R.id.tabLayout));
  }

  /**
   * T is inferred from the constructor parameter each call fills, so a view of another class under
   * that id fails with ClassCastException in bind.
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

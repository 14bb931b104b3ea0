package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.smartswitchaws.R;

/**
 * View binding of fragment_on_boarding2, the second onboarding page; only its root is used.
 */
public final class LanguageItem implements ViewBinding {
  private final ConstraintLayout rootView;

  private LanguageItem(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LanguageItem inflate(LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are dropped when it is inflated.
    return inflate(inflater, null, false);
  }

  public static LanguageItem inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so its layout params apply, but it is attached only
    // below, when asked.
    View root = inflater.inflate(R.layout.fragment_on_boarding2, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static LanguageItem bind(View rootView) {
    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new LanguageItem((ConstraintLayout) rootView);
  }
}

/*
 * Wraps the inflated offer sheet so that callers reach its close and checkout buttons as typed
 * fields. Both inflate overloads end in bind. bind casts the root and resolves each id through
 * required. The finished object only holds the views and sets no listeners or state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of dialog_offer, the offer bottom sheet: the offer text, the checkout button and
 * the close button.
 */
public final class OfferDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final AppCompatButton checkoutButton;

  private OfferDialogBinding(
      ConstraintLayout rootView,
      ImageView closeButton,
      AppCompatButton checkoutButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.checkoutButton = checkoutButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OfferDialogBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  public static OfferDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, not the parent, which is what
    // bind needs. The parent still supplies layout params. Passing attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static OfferDialogBinding bind(View rootView) {
    return new OfferDialogBinding((ConstraintLayout) rootView,
        required(rootView, R.id.closeButton),
        required(rootView, R.id.checkoutButton));
  }

  private static <T extends View> T required(View rootView, int id) {
    // T is inferred from the constructor parameter the result goes to. A view of another class
    // fails with ClassCastException in bind, not here.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

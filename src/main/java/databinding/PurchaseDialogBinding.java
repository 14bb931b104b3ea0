/*
 * Holds the dialog_purchase views found once, so callers read them as final fields instead of
 * looking them up each time. Callers get an instance from inflate, which creates the view tree, or
 * from bind, which takes a tree already inflated. Both end in the private constructor, so every
 * field is set and non-null once an instance exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of dialog_purchase, the premium dialog: the monthly price and trial lines, the
 * checkout button, the button to the full premium screen and the close button.
 */
public final class PurchaseDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final TextView priceText;

  public final TextView trialText;

  public final AppCompatButton checkoutButton;

  public final TextView premiumButton;

  private PurchaseDialogBinding(
      ConstraintLayout rootView,
      ImageView closeButton,
      TextView priceText,
      TextView trialText,
      AppCompatButton checkoutButton,
      TextView premiumButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.priceText = priceText;
    this.trialText = trialText;
    this.checkoutButton = checkoutButton;
    this.premiumButton = premiumButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PurchaseDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root gets layout params that match it. Attaching
   * is done separately by addView, so attachToParent true needs a non-null parent.
   */
  public static PurchaseDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static PurchaseDialogBinding bind(View rootView) {
    // Arguments follow the constructor's order. Three of them are TextViews, so swapping two of
    // those still compiles but binds the wrong view.
    return new PurchaseDialogBinding((ConstraintLayout) rootView,
        required(rootView, R.id.closeButton),
        required(rootView, R.id.priceText),
        required(rootView, R.id.trialText),
        required(rootView, R.id.checkoutButton),
        required(rootView, R.id.premiumButton));
  }

  /**
   * T is inferred from the constructor parameter the view fills. A view of another class fails
   * with ClassCastException where it is passed.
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

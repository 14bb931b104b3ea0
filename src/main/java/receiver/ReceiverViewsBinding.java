package receiver;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding of activity_local_transfer, the nearby transfer choice, built by
 * LocalTransferActivity from the views it looks up: the send and receive options, the back
 * button, the help line with its link, and the native-ad container with its loading shimmer.
 */
public final class ReceiverViewsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /** The send option. */
  public final ConstraintLayout firstOptionLayout;

  /** The receive option. */
  public final ConstraintLayout secondOptionLayout;

  public final ImageView backButton;

  public final TextView helpText;

  public final FrameLayout adContainer;

  public final ShimmerFrameLayout shimmerLayout;

  /**
   * The views are taken as LocalTransferActivity passes them. Nothing is checked here, so a null
   * or wrong view shows up only when that field is used.
   */
  public ReceiverViewsBinding(
      ConstraintLayout rootView,
      ConstraintLayout firstOptionLayout,
      ConstraintLayout secondOptionLayout,
      ImageView backButton,
      TextView helpText,
      FrameLayout adContainer,
      ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.firstOptionLayout = firstOptionLayout;
    this.secondOptionLayout = secondOptionLayout;
    this.backButton = backButton;
    this.helpText = helpText;
    this.adContainer = adContainer;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    // This is the activity_local_transfer root the activity passed in, not one inflated here.
    return rootView;
  }
}

package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding of activity_send, the nearby sending screen, built by SendActivityHandler from
 * the views it looks up: the toolbar, the progress page (bar, animation, file and size lines),
 * the done page with its home button, the confirmation line, and the ad with its loading shimmer.
 */
public final class SendActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView textView1;

  public final ProgressBar sendProgressBar;

  public final TextView textView2;

  public final LottieAnimationView animationView;

  public final ImageView closeImage;

  /**
   * This holds the ad. A VisibilityEvent asks the screen to show it again after it was hidden.
   */
  public final FrameLayout adContainer;

  /** The page shown while sending. */
  public final ConstraintLayout progressView;

  /** The page shown once everything is sent. */
  public final ConstraintLayout doneView;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  /** The shimmer shown while the ad loads. */
  public final ShimmerFrameLayout bannerContainer;

  public final TextView textView7;

  public final TextView textView8;

  public final TextView textView9;

  /** The button back to the home screen (id textView10). */
  public final TextView homeButton;

  /** The line under the progress (id textView11). */
  public final TextView sendSureText;

  /**
   * The views are taken as SendActivityHandler passes them. Nothing is checked here, so a null or
   * wrong view shows up only when that field is used.
   */
  public SendActivityBinding(
      ConstraintLayout rootView,
      TextView textView1,
      ProgressBar sendProgressBar,
      TextView textView2,
      LottieAnimationView animationView,
      ImageView closeImage,
      FrameLayout adContainer,
      ConstraintLayout progressView,
      ConstraintLayout doneView,
      TextView textView3,
      TextView textView4,
      TextView textView5,
      TextView textView6,
      ShimmerFrameLayout bannerContainer,
      TextView textView7,
      TextView textView8,
      TextView textView9,
      TextView homeButton,
      TextView sendSureText) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.sendProgressBar = sendProgressBar;
    this.textView2 = textView2;
    this.animationView = animationView;
    this.closeImage = closeImage;
    this.adContainer = adContainer;
    // The progress and done pages are separate views, so switching pages is a matter of changing
    // their visibility, not of replacing content.
    this.progressView = progressView;
    this.doneView = doneView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.bannerContainer = bannerContainer;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.homeButton = homeButton;
    this.sendSureText = sendSureText;
  }

  @Override
  public ConstraintLayout getRoot() {
    // This is the activity_send root the handler passed in, not one inflated here.
    return rootView;
  }
}

/*
 * Wraps the inflated zip-and-upload layout and exposes its views as final fields. inflate turns
 * the layout resource into a view tree, optionally adds it to a parent, then calls bind. bind
 * finds each view by id through required and passes them to the private constructor, which looks
 * up two more itself. Any missing id ends construction with a NullPointerException naming the
 * resource, so a caller either gets every field set or no binding at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_zip, the zip-and-upload screen: the storage permission page, the
 * intro page, the progress page with its status, bar and percentage, the send page with the
 * key, its QR code and the share, scan and done buttons, and the native-ad area.
 */
public final class ActivityZipBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final TextView titleText;

  public final TextView cancelButton;

  public final LinearLayout permissionLayout;

  public final AppCompatButton allowButton;

  public final LinearLayout uploadingLayout;

  /** The page shown once the upload has finished: the intro and the send page. */
  public final LinearLayout uploadedLayout;

  public final LinearLayout introLayout;

  public final AppCompatButton copyButton;

  public final LinearLayout progressLayout;

  /** The upload animation of the progress page; stopped when the screen is left. */
  public final LottieAnimationView animationView;

  public final TextView statusText;

  public final ProgressBar progressBar;

  public final TextView percentText;

  /** The upload's last reported progress; cancel hides once it reads 100. */
  public final TextView progressText;

  public final LinearLayout sendLayout;

  public final ImageView qrImage;

  public final TextView keyText;

  public final AppCompatButton shareButton;

  public final AppCompatButton scanButton;

  public final AppCompatButton doneButton;

  /** The native-ad area; adContainer inside it holds the ad. */
  public final LinearLayout layoutNative;

  public final FrameLayout adContainer;

  private ActivityZipBinding(
      ConstraintLayout rootView,
      ImageView backButton,
      TextView titleText,
      TextView cancelButton,
      LinearLayout permissionLayout,
      AppCompatButton allowButton,
      LinearLayout uploadingLayout,
      LinearLayout introLayout,
      AppCompatButton copyButton,
      LinearLayout progressLayout,
      TextView statusText,
      ProgressBar progressBar,
      TextView percentText,
      TextView progressText,
      LinearLayout sendLayout,
      ImageView qrImage,
      TextView keyText,
      AppCompatButton shareButton,
      AppCompatButton scanButton,
      AppCompatButton doneButton,
      LinearLayout layoutNative,
      FrameLayout adContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.cancelButton = cancelButton;
    this.permissionLayout = permissionLayout;
    this.allowButton = allowButton;
    this.uploadingLayout = uploadingLayout;
    // uploadedLayout and animationView are not constructor arguments: they are looked up here from
    // rootView, so a layout lacking either throws from the constructor only after all of bind's
    // own lookups have passed.
    this.uploadedLayout = required(rootView, R.id.uploadedLayout);
    this.introLayout = introLayout;
    this.copyButton = copyButton;
    this.progressLayout = progressLayout;
    this.animationView = required(rootView, R.id.animationView);
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.percentText = percentText;
    this.progressText = progressText;
    this.sendLayout = sendLayout;
    this.qrImage = qrImage;
    this.keyText = keyText;
    this.shareButton = shareButton;
    this.scanButton = scanButton;
    this.doneButton = doneButton;
    this.layoutNative = layoutNative;
    this.adContainer = adContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityZipBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so its layout width and
    // height take effect only once a container such as the activity's content view attaches it.
    return inflate(inflater, null, false);
  }

  public static ActivityZipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached while still letting a non-null parent supply the
    // root's LayoutParams; the addView below then attaches it, so bind runs on the same root
    // either way.
    View root = inflater.inflate(R.layout.activity_zip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static ActivityZipBinding bind(View rootView) {
    // Java evaluates these arguments left to right, starting with the cast, so a root that is not
    // a ConstraintLayout throws ClassCastException first, and otherwise the first absent id in
    // this list is the one the message names.
    return new ActivityZipBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backButton),
        required(rootView, R.id.titleText),
        required(rootView, R.id.cancelButton),
        required(rootView, R.id.permissionLayout),
        required(rootView, R.id.allowButton),
        required(rootView, R.id.uploadingLayout),
        required(rootView, R.id.introLayout),
        required(rootView, R.id.copyButton),
        required(rootView, R.id.progressLayout),
        required(rootView, R.id.statusText),
        required(rootView, R.id.progressBar),
        required(rootView, R.id.percentText),
        required(rootView, R.id.progressText),
        required(rootView, R.id.sendLayout),
        required(rootView, R.id.qrImage),
        required(rootView, R.id.keyText),
        required(rootView, R.id.shareButton),
        required(rootView, R.id.scanButton),
        required(rootView, R.id.doneButton),
        required(rootView, R.id.layoutNative),
        required(rootView, R.id.adContainer));
  }

  /**
   * T is inferred from where the result goes and the cast inside findChildViewById is unchecked,
   * so a view of the wrong class under an id throws ClassCastException at the caller's parameter
   * rather than here.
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

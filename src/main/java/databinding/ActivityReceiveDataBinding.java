package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.smartswitchaws.R;

/**
 * Data binding of activity_receive_data, the screen that downloads files by key: the header with
 * back and close buttons, the storage permission page, the receiving page (key, animation,
 * status, progress bar and percentage, the connection check's success mark, retry) and the success
 * page with done and home, and the native-ad area. The layout binds no variables; ActivityReceiveDataBinding2, which
 * DataBinderMapperImpl builds for the layout, carries the binding logic.
 */
public abstract class ActivityReceiveDataBinding extends ViewDataBinding {
  /**
   * Fields come from findViewById, not requireViewById. Any id missing from the layout leaves its
   * field null instead of failing.
   */
  public final LinearLayout layoutHeader;
  public final ImageView btnBack;
  public final ImageView btnClose;
  public final LinearLayout layoutPermission;
  public final AppCompatButton btnAllowPermission;
  public final LinearLayout layoutReceiving;
  public final TextView txtKey;
  public final LottieAnimationView animationView;
  public final TextView statusText;
  public final ProgressBar progressIndicator;
  public final TextView percentText;
  /** The progress bar with its percentage, hidden once the connection check passed. */
  public final LinearLayout progressView;
  /** The mark shown in its place when the connection check passed. */
  public final ImageView successView;
  public final AppCompatButton btnRetry;
  public final LinearLayout layoutSuccess;
  public final AppCompatButton btnDone;
  public final AppCompatButton btnHome;
  public final FrameLayout layoutNative;

  /** Finds the layout's views under root, which DataBindingUtil inflated. */
  protected ActivityReceiveDataBinding(View root) {
    // Passes no binding component and zero observed fields, since the layout binds no variables.
    super((Object) null, root, 0);
    layoutHeader = root.findViewById(R.id.layoutHeader);
    btnBack = root.findViewById(R.id.btnBack);
    btnClose = root.findViewById(R.id.btnClose);
    layoutPermission = root.findViewById(R.id.layoutPermission);
    btnAllowPermission = root.findViewById(R.id.btnAllowPermission);
    layoutReceiving = root.findViewById(R.id.layoutReceiving);
    txtKey = root.findViewById(R.id.txtKey);
    animationView = root.findViewById(R.id.animationView);
    statusText = root.findViewById(R.id.statusText);
    progressIndicator = root.findViewById(R.id.progressIndicator);
    percentText = root.findViewById(R.id.percentText);
    progressView = root.findViewById(R.id.progressView);
    successView = root.findViewById(R.id.successView);
    btnRetry = root.findViewById(R.id.btnRetry);
    layoutSuccess = root.findViewById(R.id.layoutSuccess);
    btnDone = root.findViewById(R.id.btnDone);
    btnHome = root.findViewById(R.id.btnHome);
    layoutNative = root.findViewById(R.id.layoutNative);
  }
}

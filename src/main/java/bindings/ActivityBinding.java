package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_uploading_progress, the cloud upload progress screen: the back image
 * and the action text, both of which restart the upload, and the progress bar and its percentage.
 */
public final class ActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backImage;

  public final TextView actionText;

  public final ProgressBar progressBar;

  public final TextView progressText;

  private ActivityBinding(ConstraintLayout rootView, ImageView backImage, TextView actionText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.actionText = actionText;
    this.progressBar = required(rootView, R.id.progressBar);
    this.progressText = required(rootView, R.id.progressText);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_uploading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static ActivityBinding bind(View rootView) {
    return new ActivityBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backImage),
        required(rootView, R.id.actionText));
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

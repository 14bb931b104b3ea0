package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of fragment_video_picker, the video picker page: the access page with its allow
 * button, the content with the selection bar, and the progress bar shown while loading.
 */
public final class SelectionBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout permissionLayout;

  public final AppCompatButton allowAccessButton;

  public final ConstraintLayout contentLayout;

  /** The bar shown while some videos are picked. */
  public final LinearLayout selectionLayout;

  public final ProgressBar progressBar;

  /** The selection bar's select-all tick. */
  public final ImageView selectIcon;

  /*
   * The same views under the names the page's observers use: the access prompt as the grant
   * layout (shown until access is granted) and as the progress layout (the access step, hidden
   * once access comes), the selection bar as the select-all layout.
   */

  public final LinearLayout grantLayout;

  public final LinearLayout progressLayout;

  public final LinearLayout selectAllLayout;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private SelectionBarBinding(
      ConstraintLayout rootView,
      LinearLayout permissionLayout,
      AppCompatButton allowAccessButton,
      ConstraintLayout contentLayout,
      LinearLayout selectionLayout,
      ProgressBar progressBar,
      ImageView selectIcon) {
    this.rootView = rootView;
    this.permissionLayout = permissionLayout;
    this.allowAccessButton = allowAccessButton;
    this.contentLayout = contentLayout;
    this.selectionLayout = selectionLayout;
    this.progressBar = progressBar;
    this.selectIcon = selectIcon;
    // grantLayout and progressLayout are both permissionLayout, so showing or hiding one does the
    // same to the other.
    this.grantLayout = permissionLayout;
    this.progressLayout = permissionLayout;
    this.selectAllLayout = selectionLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelectionBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectionBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent; it is
    // added by hand below.
    View root = inflater.inflate(R.layout.fragment_video_picker, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static SelectionBarBinding bind(View rootView) {
    // Java evaluates arguments left to right, so the root cast runs before any lookup, and the
    // first missing view in this order is the one reported.
    return new SelectionBarBinding((ConstraintLayout) rootView,
        required(rootView, R.id.permissionLayout),
        required(rootView, R.id.allowAccessButton),
        required(rootView, R.id.contentLayout),
        required(rootView, R.id.selectionLayout),
        required(rootView, R.id.progressBar),
        required(rootView, R.id.videoSelectAll));
  }

  private static <T extends View> T required(View rootView, int id) {
    // T is inferred from the constructor parameter being filled; a view of another type fails with
    // ClassCastException at the call.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

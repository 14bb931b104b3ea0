/*
 * Wraps the single scanner view of activity_join_hotspot so the join screen gets it as a final
 * field. inflate builds the tree and can add it to a parent, and bind looks the scanner up. A
 * layout whose root is not a ConstraintLayout, or that lacks zxscan, fails here rather than later.
 */
package scanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * View binding of activity_join_hotspot, the screen that scans the sender's QR code: the
 * scanner view.
 */
public final class ScannerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ZXingScannerView zxscan;

  private ScannerBinding(ConstraintLayout rootView, ZXingScannerView zxscan) {
    this.rootView = rootView;
    this.zxscan = zxscan;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ScannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. Attaching happens through
   * addView, so attachToParent true needs a non-null parent.
   */
  public static ScannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join_hotspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static ScannerBinding bind(View rootView) {
    return new ScannerBinding((ConstraintLayout) rootView,
        required(rootView, R.id.zxscan));
  }

  /**
   * Searches the children of rootView, not rootView itself.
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

/*
 * Turns activity_show_local_received_file into one object holding its root, back button and list,
 * each found once by id. inflate builds the tree and passes it to bind. required makes the build
 * fail with the missing id's name instead of leaving a field null.
 */
package com.example.smartswitchaws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_show_local_received_file, the list of files received nearby: the back
 * button and the list.
 */
public final class ShowLocalReceivedFileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final RecyclerView recyclerView;

  private ShowLocalReceivedFileBinding(
      ConstraintLayout rootView,
      ImageView backButton,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShowLocalReceivedFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflate call itself never attaches. When attachToParent is true the root is added to
   * parent afterwards, so parent must not be null.
   */
  public static ShowLocalReceivedFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_show_local_received_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static ShowLocalReceivedFileBinding bind(View rootView) {
    // A root of another type throws ClassCastException. The back button is looked up before the
    // list, so if both are missing the back button's id is the one reported.
    return new ShowLocalReceivedFileBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backButton),
        required(rootView, R.id.recyclerView));
  }

  /**
   * Looks only among rootView's descendants. The returned type comes from the parameter it fills,
   * so a view of another class fails at that call in bind.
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

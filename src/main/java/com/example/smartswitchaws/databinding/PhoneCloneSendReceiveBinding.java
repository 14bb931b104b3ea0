/*
 * Turns activity_phone_clone_send_receive into one object holding its root and six views, so the
 * screen uses fields rather than repeated lookups. Both inflate methods end in bind, which fetches
 * each view through required. required stops the build with an exception naming the first id it
 * cannot find.
 */
package com.example.smartswitchaws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.smartswitchaws.R;

/**
 * View binding of activity_phone_clone_send_receive, the phone-clone choice: back and options
 * buttons, the send and receive buttons, the info line with its links, and the banner container.
 */
public final class PhoneCloneSendReceiveBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backBtn;

  public final ImageView optionsBtn;

  public final AppCompatButton sendBtn;

  public final AppCompatButton receiveBtn;

  public final TextView phoneCloneInfoTxt;

  public final FrameLayout bannerContainer;

  private PhoneCloneSendReceiveBinding(
      ConstraintLayout rootView,
      ImageView backBtn,
      ImageView optionsBtn,
      AppCompatButton sendBtn,
      AppCompatButton receiveBtn,
      TextView phoneCloneInfoTxt,
      FrameLayout bannerContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.optionsBtn = optionsBtn;
    this.sendBtn = sendBtn;
    this.receiveBtn = receiveBtn;
    this.phoneCloneInfoTxt = phoneCloneInfoTxt;
    this.bannerContainer = bannerContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PhoneCloneSendReceiveBinding inflate(LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching lets the root's layout attributes be read for that
   * container. When attachToParent is true, addView then adds the root, so parent must not be null
   * in that case.
   */
  public static PhoneCloneSendReceiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_clone_send_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static PhoneCloneSendReceiveBinding bind(View rootView) {
    // The cast throws ClassCastException if the root is not a ConstraintLayout. Java evaluates the
    // arguments left to right, so the first missing id in this order is the one reported.
    return new PhoneCloneSendReceiveBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backBtn),
        required(rootView, R.id.optionsBtn),
        required(rootView, R.id.sendBtn),
        required(rootView, R.id.receiveBtn),
        required(rootView, R.id.phoneCloneInfoTxt),
        required(rootView, R.id.bannerContainer));
  }

  /**
   * findChildViewById searches only below rootView, never rootView itself. The view is returned as
   * whatever type the caller's parameter needs, so a view of a different class fails with
   * ClassCastException at the call in bind rather than here.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName gives the id's full name: its package, type and entry.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}

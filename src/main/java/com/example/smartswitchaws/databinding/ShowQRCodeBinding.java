package com.example.smartswitchaws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.example.smartswitchaws.R;

/**
 * Data binding of activity_show_qrcode, the screen that shows a scanned or generated QR code: the
 * close button, the code's image, its text and the share button. The layout binds no variables;
 * databinding.ActivityShowQrcodeBinding, which DataBinderMapperImpl builds for the layout,
 * carries the binding logic.
 */
public abstract class ShowQRCodeBinding extends ViewDataBinding {
  public final ImageView closeButton;
  public final ImageView qrImage;
  public final TextView contentText;
  public final AppCompatButton shareButton;

  /** Finds the layout's views under root, which DataBindingUtil inflated. */
  protected ShowQRCodeBinding(View root) {
    // There is no binding component and no observed fields, since the layout binds no variables.
    super((Object) null, root, 0);
    // findViewById returns null for an absent id, so each of these fields is null if the layout
    // lacks it.
    closeButton = root.findViewById(R.id.closeButton);
    qrImage = root.findViewById(R.id.qrImage);
    contentText = root.findViewById(R.id.contentText);
    shareButton = root.findViewById(R.id.shareButton);
  }
}

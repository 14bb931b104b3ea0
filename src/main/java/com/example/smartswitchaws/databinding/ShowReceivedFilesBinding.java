package com.example.smartswitchaws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.smartswitchaws.R;

/**
 * Data binding of activity_show_received_files, the list of files received by key: the back
 * button, the list and the line shown when it is empty. The layout binds no variables;
 * databinding.ActivityShowReceivedFilesBinding, which DataBinderMapperImpl builds for the
 * layout, carries the binding logic.
 */
public abstract class ShowReceivedFilesBinding extends ViewDataBinding {
  public final ImageView backButton;
  public final TextView emptyText;
  public final RecyclerView recyclerView;

  /** Finds the layout's views under root, which DataBindingUtil inflated. */
  protected ShowReceivedFilesBinding(View root) {
    // There is no binding component and no observed fields, since the layout binds no variables.
    super((Object) null, root, 0);
    // findViewById returns null for an absent id, so each field is null if the layout lacks it.
    backButton = root.findViewById(R.id.backButton);
    emptyText = root.findViewById(R.id.emptyText);
    recyclerView = root.findViewById(R.id.recyclerView);
  }
}

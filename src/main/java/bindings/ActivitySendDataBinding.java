package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.smartswitchaws.R;

/**
 * Data binding of activity_send_data, the list of files about to be sent: the back button, the
 * select-all toggle icon, the count and total size, the loading page, the content page with the
 * file grid, the send button and the ad container. The layout binds
 * no variables; ActivitySendDataBinding2, which DataBinderMapperImpl builds for the layout,
 * carries the binding logic.
 */
public abstract class ActivitySendDataBinding extends ViewDataBinding {
  public final ImageView backButton;
  /** Shows whether the whole category is selected. */
  public final ImageView toggleIcon;
  public final LinearLayout progressLayout;
  /** The page that holds the file grid. */
  public final LinearLayout contentLayout;
  public final TextView countText;
  public final TextView sizeText;
  public final RecyclerView recyclerView;
  public final AppCompatButton sendButton;
  public final FrameLayout adContainer;

  /** Finds the layout's views under root, which DataBindingUtil inflated. */
  protected ActivitySendDataBinding(View root) {
    super((Object) null, root, 0);
    backButton = root.findViewById(R.id.backButton);
    toggleIcon = root.findViewById(R.id.toggleIcon);
    progressLayout = root.findViewById(R.id.progressLayout);
    contentLayout = root.findViewById(R.id.contentLayout);
    countText = root.findViewById(R.id.countText);
    sizeText = root.findViewById(R.id.sizeText);
    recyclerView = root.findViewById(R.id.recyclerView);
    sendButton = root.findViewById(R.id.sendButton);
    adContainer = root.findViewById(R.id.adContainer);
  }
}

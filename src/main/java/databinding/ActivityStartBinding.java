package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Data binding of activity_start, StartActivity's splash: the loading bar with its percentage,
 * the version line and the banner row. DataBindingUtil hands out the concrete
 * {@link ActivityStartBinding2}.
 */
public abstract class ActivityStartBinding extends PlainDataBinding {
    public final ConstraintLayout main;
    public final TextView tvVersion;
    public final LinearProgressIndicator progressBar;
    public final TextView progressText;
    public final LinearLayout bannerLay;

    /**
     * Receives views the concrete binding has already mapped, with main as the root; none is
     * checked for null here, so each is stored as passed.
     */
    protected ActivityStartBinding(View root, ConstraintLayout main, TextView tvVersion,
            LinearProgressIndicator progressBar, TextView progressText, LinearLayout bannerLay) {
        super(root);
        this.main = main;
        this.tvVersion = tvVersion;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.bannerLay = bannerLay;
    }
}

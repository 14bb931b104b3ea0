/*
 * Runnable that pushes a transfer progress fraction onto one of two screens. The constructor used
 * sets kind, and run casts target back to the matching activity. On the receive screen, reaching
 * 100 percent also dismisses the dialog and switches to the success layout. On the zip screen,
 * only the progress bar and percent text change.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.example.smartswitchaws.view.activities.ReceiveDataActivity;
import com.example.smartswitchaws.view.activities.ZipActivity;

import databinding.ActivityReceiveDataBinding;
import app.databinding.ActivityZipBinding;
import app.async.ViewStyler;

public final class ProgressUpdater implements Runnable {
    // 0 updates the receive screen, anything else the zip screen
    public final int kind;
    /**
     * progress is a fraction where 1.0 means complete; both cases multiply it by 100 before
     * display.
     */
    public final double progress;
    public final ActivityHost target;

    public ProgressUpdater(double progress, ReceiveDataActivity target) {
        this.kind = 0;
        this.progress = progress;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                double completed = this.progress;
                Log.e("TAG", "Completed: " + completed);

                ReceiveDataActivity activity = (ReceiveDataActivity) this.target;
                ActivityReceiveDataBinding binding = activity.getBinding();

                // The int cast truncates, so only an exact 100 reaches the success branch. For
                // example, 1.0 gives 100, 0.999 gives 99 and 1.01 gives 101, and the last two
                // leave the receiving layout in place.
                int percentComplete = (int) (completed * 100);
                binding.progressIndicator.setProgress(percentComplete);

                if (percentComplete == 100) {
                    Dialog dialog = activity.dialog;
                    // dismiss is called only on a dialog that is showing and belongs to an
                    // activity that is neither finishing nor destroyed.
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }

                    // The cancel button below is INVISIBLE rather than GONE, so it keeps its space.
                    activity.getBinding().layoutReceiving.setVisibility(View.GONE);
                    activity.getBinding().layoutSuccess.setVisibility(View.VISIBLE);
                    activity.getBinding().statusText.setText("Downloaded");
                    LottieAnimationView lottie = activity.getBinding().animationView;
                    if (lottie != null) {
                        lottie.playAnimation();
                    }
                    activity.getBinding().btnClose.setVisibility(View.INVISIBLE);
                }

                ActivityReceiveDataBinding binding1 = activity.getBinding();
                // The percent text is refreshed on every call, including the call that switches to
                // the success layout.
                String percentText = com.mbridge.msdk.playercommon.a_2.f(percentComplete, "%");
                binding1.percentText.setText(percentText);
                return;
            }
            default: {
                ZipActivity activity2 = (ZipActivity) this.target;
                ActivityZipBinding binding2 = activity2.getBinding();

                // The same truncating scaling applies here, so 0.456 shows as 45 percent.
                int percent = (int) (this.progress * 100);
                binding2.progressBar.setProgress(percent);

                ActivityZipBinding binding3 = activity2.getBinding();
                String text = ViewStyler.concat(percent, " ", "%");
                binding3.percentText.setText(text);
                return;
            }
        }
    }

    /**
     * This constructor sets kind 1, which sends run to the zip branch and makes the ZipActivity
     * cast valid.
     */
    public ProgressUpdater(ZipActivity target, double progress) {
        this.kind = 1;
        this.target = target;
        this.progress = progress;
    }
}

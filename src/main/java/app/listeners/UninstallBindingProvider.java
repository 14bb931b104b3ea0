/*
 * Lazy callbacks for the uninstall screen, chosen by mode. Modes 0, 1, 2 and every value other
 * than 3 send the user back to the home screen, close the uninstall screen and return Unit. Mode 3
 * instead inflates the uninstall layout and builds its view binding. It looks up each required
 * child by id in a fixed order and fails with a message naming the first id that is absent.
 * UninstallClickListener uses modes 0, 1, 2 and 4 as ad callbacks.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smartswitchaws.view.activities.HomeActivity;
import com.example.smartswitchaws.view.activities.UninstallActivity;

import com.example.smartswitchaws.databinding.ActivityUninstallBinding;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class UninstallBindingProvider implements Function0 {
    public final UninstallActivity activity;
    public final int mode;

    public UninstallBindingProvider(UninstallActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Unit is the return value of every navigation branch, since Function0 must return an
        // object.
        Unit unit = Unit.INSTANCE;
        UninstallActivity activity = this.activity;

        // Java matches case labels by value, so mode 3 reaches its own branch even though it is
        // written after default.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default: {
                int initialValue = UninstallActivity.initialValue;
                // CLEAR_TOP together with SINGLE_TOP reuses a running home activity and removes
                // the screens above it, instead of stacking a new copy.
                activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                activity.finish();
                return unit;
            }

            case 3: {
                int initialValue = UninstallActivity.initialValue;
                // Inflated with no parent and without attaching, so the returned view is the
                // layout's own root.
                View view = activity.getLayoutInflater().inflate(2131558474, null, false);
                // Tracks the id that is being looked up, for the error message if it is missing.
                int missingId = 2131361977;
                // Each lookup runs only if all earlier ones succeeded, and missingId is advanced
                // just before it, so at any failure missingId holds the id that came back null.
                LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131361977);
                if (firstLayout != null) {
                    missingId = 2131361992;
                    ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, 2131361992);
                    if (firstImage != null) {
                        missingId = 2131361998;
                        LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131361998);
                        if (secondLayout != null) {
                            missingId = 2131362003;
                            AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362003);
                            if (button != null) {
                                missingId = 2131362011;
                                LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362011);
                                if (thirdLayout != null) {
                                    missingId = 2131362027;
                                    LinearLayout fourthLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362027);
                                    if (fourthLayout != null) {
                                        missingId = 2131362028;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362028);
                                        if (textView != null) {
                                            missingId = 2131362086;
                                            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, 2131362086);
                                            if (secondImage != null) {
                                                missingId = 2131362087;
                                                ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, 2131362087);
                                                if (thirdImage != null) {
                                                    missingId = 2131362089;
                                                    ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, 2131362089);
                                                    if (fourthImage != null) {
                                                        missingId = 2131362090;
                                                        ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(view, 2131362090);
                                                        if (fifthImage != null) {
                                                            missingId = 2131362377;
                                                            // This view and the three text views below are only
                                                            // checked for presence; they are not passed to the
                                                            // binding.
                                                            if ((ImageView) ViewBindings.findChildViewById(view, 2131362377) != null) {
                                                                missingId = 2131362457;
                                                                LinearLayout fifthLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362457);
                                                                if (fifthLayout != null) {
                                                                    // The root is cast here, after the first thirteen
                                                                    // lookups. A root of another type fails with
                                                                    // ClassCastException rather than with the
                                                                    // missing-view error.
                                                                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                                    missingId = 2131363281;
                                                                    if ((TextView) ViewBindings.findChildViewById(view, 2131363281) != null) {
                                                                        missingId = 2131363282;
                                                                        if ((TextView) ViewBindings.findChildViewById(view, 2131363282) != null) {
                                                                            missingId = 2131363284;
                                                                            if ((TextView) ViewBindings.findChildViewById(view, 2131363284) != null) {
                                                                                // The constructor arguments follow the lookup order,
                                                                                // root first, and leave out the four presence-only
                                                                                // views. Returning here skips the error path below.
                                                                                return new ActivityUninstallBinding(rootLayout, firstLayout, firstImage,
                                                                                        secondLayout, button, thirdLayout, fourthLayout,
                                                                                        textView, secondImage, thirdImage, fourthImage, fifthImage,
                                                                                        fifthLayout);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached whenever any lookup returned null. For example, if the button lookup
                // fails, missingId is still 2131362003, so that resource's name goes into the
                // message. getResourceName itself throws Resources.NotFoundException for an id the
                // resources do not know.
                String resourceName = view.getResources().getResourceName(missingId);
                // Thrown as NullPointerException, so callers see it as an unchecked failure of
                // invoke.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }
}

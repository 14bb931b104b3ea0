/*
 * No-argument callback for the connection-selection screen. Kind 0 and every kind other than 1
 * call the activity's proceed method and return Unit. Kind 1 instead inflates the screen's layout
 * without a parent and builds a ConnectionBinding from it. It looks up 24 child ids in a fixed
 * order, keeps the root plus ten of those children, and only checks that the rest exist. If any
 * child is not found, the chain stops and an exception names the resource id that was missing.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

public final class ConnectionScreenAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.ActivitySelectConnection activity;

    public ConnectionScreenAction(
            com.example.smartswitchaws.view.activities.ActivitySelectConnection activitySelectConnection,
            int i) {
        this.kind = i;
        this.activity = activitySelectConnection;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        com.example.smartswitchaws.view.activities.ActivitySelectConnection activitySelectConnection = this.activity;
        // The result type depends on kind: Unit for the proceed cases and a ConnectionBinding for
        // kind 1, so callers must cast according to the kind they built.
        switch (this.kind) {
            case 0:
                String tag = com.example.smartswitchaws.view.activities.ActivitySelectConnection.TAG;
                activitySelectConnection.proceed();
                return unit;
            case 1:
                String tag2 = com.example.smartswitchaws.view.activities.ActivitySelectConnection.TAG;
                // i is set to the id that is about to be looked up before each lookup. When a
                // lookup returns null, the value left in i is the missing id, and the throw at the
                // end turns it into a resource name. For example, if the tab layout is absent, i
                // still holds that tab layout's id when the chain exits.
                int i = 2131361951;
                // Inflating with a null parent and attachToRoot false gives a detached view tree.
                // Its root becomes the binding's root and is later cast to ConstraintLayout.
                View viewInflate = activitySelectConnection.getLayoutInflater().inflate(2131558462, null, false);
                // findChildViewById searches the inflated tree for the id and returns a plain
                // View. The cast assumes the layout declares that view with this type; a mismatch
                // throws ClassCastException and never reaches the missing-view message.
                LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131361951);
                if (linearLayout != null) {
                    i = 2131362000;
                    ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362000);
                    // Because each lookup is nested inside the previous success, a later view is
                    // only searched once every earlier one was found. If several views are absent,
                    // only the first one in this order is reported.
                    if (constraintLayout != null) {
                        i = 2131362148;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362148);
                        if (constraintLayout2 != null) {
                            i = 2131362150;
                            // Views like this one are only checked for null and are not stored in
                            // the binding, but the layout must still contain them or the build
                            // fails.
                            if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362150)) != null) {
                                i = 2131362151;
                                if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362151)) != null) {
                                    i = 2131362293;
                                    FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362293);
                                    if (frameLayout != null) {
                                        i = 2131362395;
                                        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362395);
                                        if (imageView != null) {
                                            i = 2131362400;
                                            if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362400)) != null) {
                                                i = 2131362403;
                                                if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362403)) != null) {
                                                    i = 2131362405;
                                                    // This image is kept in the binding, while the two
                                                    // images checked just before it are not.
                                                    ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362405);
                                                    if (imageView2 != null) {
                                                        i = 2131362556;
                                                        LinearLayout linearLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362556);
                                                        if (linearLayout2 != null) {
                                                            i = 2131362570;
                                                            if (((ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362570)) != null) {
                                                                i = 2131362575;
                                                                if (((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362575)) != null) {
                                                                    i = 2131363179;
                                                                    // The tab layout is one of the kept views and is
                                                                    // passed to the binding as its own argument.
                                                                    TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363179);
                                                                    if (tabLayout != null) {
                                                                        i = 2131363217;
                                                                        if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363217)) != null) {
                                                                            i = 2131363225;
                                                                            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363225)) != null) {
                                                                                i = 2131363227;
                                                                                if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363227)) != null) {
                                                                                    i = 2131363324;
                                                                                    // This TextView is kept, while the three TextViews
                                                                                    // checked just before it are only required to exist.
                                                                                    TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363324);
                                                                                    if (textView != null) {
                                                                                        i = 2131363331;
                                                                                        // The toolbar must be present but is not retained in
                                                                                        // the binding.
                                                                                        if (((Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363331)) != null) {
                                                                                            i = 2131363521;
                                                                                            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363521)) != null) {
                                                                                                i = 2131363522;
                                                                                                if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363522)) != null) {
                                                                                                    i = 2131363523;
                                                                                                    if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363523)) != null) {
                                                                                                        i = 2131363524;
                                                                                                        if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363524)) != null) {
                                                                                                            i = 2131363591;
                                                                                                            // The last lookup is kept as a plain View with no
                                                                                                            // cast, so the layout may declare it as any view
                                                                                                            // type.
                                                                                                            View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363591);
                                                                                                            if (dividerView != null) {
                                                                                                                // Reaching this line means all 24 lookups succeeded.
                                                                                                                // Arguments go root first, then the kept children in
                                                                                                                // the order they were found, and this order must
                                                                                                                // match the binding's constructor parameters.
                                                                                                                return new app.databinding.ConnectionBinding((ConstraintLayout) viewInflate, linearLayout, constraintLayout, constraintLayout2, frameLayout, imageView, imageView2, linearLayout2, tabLayout, textView, dividerView);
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
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup in the chain returned null; getResourceName turns the id
                // left in i into a readable name for the message. The error is thrown as a
                // NullPointerException, so a caller catching other exception types will not
                // intercept it.
                throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
            default:
                // Any kind other than 0 and 1 arrives here and does the same as kind 0.
                String tag3 = com.example.smartswitchaws.view.activities.ActivitySelectConnection.TAG;
                activitySelectConnection.proceed();
                return unit;
        }
    }
}

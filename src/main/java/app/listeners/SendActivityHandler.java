/*
 * Function0 action for the send screen whose branch picks one of several exits, plus one case that
 * inflates and binds a layout. Most exits start HomeActivity, post TRUE to
 * AnimationState.refreshHome and finish the send activity. They differ in which extra they put on
 * the intent and whether they first dismiss the dialog and close the socket. Branch 6 instead
 * returns a SendActivityBinding built from a freshly inflated layout, or throws if a required view
 * is absent. Checked exceptions, such as one from closing the socket, leave through sneakyThrow.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.example.smartswitchaws.view.activities.HomeActivity;
import com.example.smartswitchaws.view.activities.SendActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.net.Socket;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.viewbinding.ViewBindings;
import app.backup.AnimationState;
import databinding.SendActivityBinding;

public final class SendActivityHandler implements Function0 {
    /**
     * The send activity whose dialog, socket and layout inflater the branches use; every branch
     * except 6 finishes it.
     */
    public final SendActivity activity;
    /**
     * Chooses the case in invoke. Values 0 to 7 have their own case, and any other value finishes
     * the activity as 7 does.
     */
    public final int branch;

    public SendActivityHandler(SendActivity sendActivity, int branch) {
        this.branch = branch;
        this.activity = sendActivity;
    }

    @Override
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            SendActivity activity2 = this.activity;
            switch (this.branch) {
                // Cases 0 and 1 take the same steps: back to home with the extra "from" set to
                // "success".
                case 0:
                    Intent intent = new Intent(activity2, HomeActivity.class);
                    intent.putExtra("from", "success");
                    activity2.startActivity(intent);
                    // TRUE reaches refreshHome after home is started and before finish, while the
                    // send activity is still alive.
                    AnimationState.refreshHome.postValue(Boolean.TRUE);
                    activity2.finish();
                    break;

                case 1:
                    Intent intent2 = new Intent(activity2, HomeActivity.class);
                    intent2.putExtra("from", "success");
                    activity2.startActivity(intent2);
                    AnimationState.refreshHome.postValue(Boolean.TRUE);
                    activity2.finish();
                    break;

                // Cases 2 and 3 share one exit path. It first tears down the dialog and the
                // connection, then goes home with remote_transfer set to false.
                case 2:
                    Dialog dialog = activity2.dialog;
                    // The dialog field may be null, so it is checked before isShowing; a dialog
                    // that is not showing is left untouched.
                    if (dialog != null && dialog.isShowing()) {
                        Dialog dialog2 = activity2.dialog;
                        if (dialog2 != null) {
                            dialog2.dismiss();
                        }
                    }
                    // If closing a connected socket throws IOException, the exception leaves
                    // through the catch below, so home is not started, refreshHome gets nothing
                    // and the activity is not finished.
                    Socket socket = activity2.socket;
                    if (socket != null && socket.isConnected()) {
                        socket.close();
                    }
                    Intent intent3 = new Intent(activity2, HomeActivity.class);
                    // This intent carries a boolean extra instead of the "from" string used by
                    // cases 0 and 1.
                    intent3.putExtra("remote_transfer", false);
                    activity2.startActivity(intent3);
                    AnimationState.refreshHome.postValue(Boolean.TRUE);
                    activity2.finish();
                    break;

                case 3:
                    Dialog dialog3 = activity2.dialog;
                    if (dialog3 != null && dialog3.isShowing()) {
                        Dialog dialog4 = activity2.dialog;
                        if (dialog4 != null) {
                            dialog4.dismiss();
                        }
                    }
                    Socket socket2 = activity2.socket;
                    if (socket2 != null && socket2.isConnected()) {
                        socket2.close();
                    }
                    Intent intent4 = new Intent(activity2, HomeActivity.class);
                    intent4.putExtra("remote_transfer", false);
                    activity2.startActivity(intent4);
                    AnimationState.refreshHome.postValue(Boolean.TRUE);
                    activity2.finish();
                    break;

                // Cases 4 and 5 close the socket but leave the dialog as it is, and start home
                // with no extras at all.
                case 4:
                    Socket socket3 = activity2.socket;
                    if (socket3 != null && socket3.isConnected()) {
                        socket3.close();
                    }
                    activity2.startActivity(new Intent(activity2, HomeActivity.class));
                    AnimationState.refreshHome.postValue(Boolean.TRUE);
                    activity2.finish();
                    break;

                case 5:
                    Socket socket4 = activity2.socket;
                    if (socket4 != null && socket4.isConnected()) {
                        socket4.close();
                    }
                    activity2.startActivity(new Intent(activity2, HomeActivity.class));
                    AnimationState.refreshHome.postValue(Boolean.TRUE);
                    activity2.finish();
                    break;

                // Case 6 does not leave the screen. It returns a view binding as the result of
                // invoke instead of Unit, so a caller using this branch must take the returned
                // object.
                case 6:
                    // Inflated with no parent and attachToRoot false, so the root is not added to
                    // any view hierarchy here. The root must be a ConstraintLayout, or the cast
                    // when building the binding throws ClassCastException.
                    View root = activity2.getLayoutInflater().inflate(2131558464, null, false);

                    // Binds the layout's views, remembering which required id is missing.
                    int missingId = 2131361903;
                    // Each level writes its id into missingId first and then looks it up with
                    // ViewBindings.findChildViewById. A null result skips every deeper level and
                    // drops to the exception below, with missingId still naming that id.
                    if (((TextView) ViewBindings.findChildViewById(root, 2131361903)) != null) {
                        missingId = 2131362061;
                        // A view found with a different type makes the cast throw
                        // ClassCastException instead of reaching the missing-view path.
                        TextView textView1 = (TextView) ViewBindings.findChildViewById(root, 2131362061);
                        if (textView1 != null) {
                            missingId = 2131362097;
                            // Some ids, such as this one, are only checked for presence and their
                            // views are not passed to the binding; 10 of the 28 lookups are like
                            // this.
                            if (((ImageView) ViewBindings.findChildViewById(root, 2131362097)) != null) {
                                missingId = 2131362099;
                                // Worked case: if 2131362099 is absent, the three earlier lookups
                                // have succeeded and missingId now holds 2131362099. This lookup
                                // returns null, and the exception message names that id's
                                // resource.
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, 2131362099);
                                if (progressBar != null) {
                                    missingId = 2131362206;
                                    if (((ConstraintLayout) ViewBindings.findChildViewById(root, 2131362206)) != null) {
                                        missingId = 2131362208;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(root, 2131362208);
                                        if (textView2 != null) {
                                            missingId = 2131362281;
                                            if (((ConstraintLayout) ViewBindings.findChildViewById(root, 2131362281)) != null) {
                                                missingId = 2131362375;
                                                // Views are checked in a fixed order, so when
                                                // several are missing only the first missing one in
                                                // this order is reported.
                                                LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(root, 2131362375);
                                                if (lottieView != null) {
                                                    missingId = 2131362395;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, 2131362395);
                                                    if (imageView != null) {
                                                        missingId = 2131362399;
                                                        if (((ImageView) ViewBindings.findChildViewById(root, 2131362399)) != null) {
                                                            missingId = 2131362539;
                                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root, 2131362539);
                                                            if (frameLayout != null) {
                                                                missingId = 2131362545;
                                                                if (((ConstraintLayout) ViewBindings.findChildViewById(root, 2131362545)) != null) {
                                                                    missingId = 2131362551;
                                                                    // Of the ConstraintLayout lookups, 2131362206,
                                                                    // 2131362281 and 2131362545 are only checked, while
                                                                    // 2131362551 and 2131362585 are kept for the
                                                                    // binding.
                                                                    ConstraintLayout constraintLayout1 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362551);
                                                                    if (constraintLayout1 != null) {
                                                                        missingId = 2131362585;
                                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131362585);
                                                                        if (constraintLayout2 != null) {
                                                                            missingId = 2131362963;
                                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(root, 2131362963);
                                                                            if (textView3 != null) {
                                                                                missingId = 2131363085;
                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(root, 2131363085);
                                                                                if (textView4 != null) {
                                                                                    missingId = 2131363086;
                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(root, 2131363086);
                                                                                    if (textView5 != null) {
                                                                                        missingId = 2131363088;
                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(root, 2131363088);
                                                                                        if (textView6 != null) {
                                                                                            missingId = 2131363098;
                                                                                            // The type in each cast must match the view class
                                                                                            // used in the layout; changing a view's class there
                                                                                            // means changing the cast here too.
                                                                                            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, 2131363098);
                                                                                            if (shimmerLayout != null) {
                                                                                                missingId = 2131363224;
                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(root, 2131363224);
                                                                                                if (textView7 != null) {
                                                                                                    missingId = 2131363226;
                                                                                                    if (((TextView) ViewBindings.findChildViewById(root, 2131363226)) != null) {
                                                                                                        missingId = 2131363249;
                                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(root, 2131363249);
                                                                                                        if (textView8 != null) {
                                                                                                            missingId = 2131363324;
                                                                                                            if (((TextView) ViewBindings.findChildViewById(root, 2131363324)) != null) {
                                                                                                                missingId = 2131363331;
                                                                                                                // The Toolbar must exist even though the binding
                                                                                                                // does not keep it.
                                                                                                                if (((Toolbar) ViewBindings.findChildViewById(root, 2131363331)) != null) {
                                                                                                                    missingId = 2131363337;
                                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(root, 2131363337);
                                                                                                                    if (textView9 != null) {
                                                                                                                        missingId = 2131363555;
                                                                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(root, 2131363555);
                                                                                                                        if (textView10 != null) {
                                                                                                                            missingId = 2131363625;
                                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(root, 2131363625);
                                                                                                                            if (textView11 != null) {
                                                                                                                                missingId = 2131363640;
                                                                                                                                // This is the last lookup; the binding is built only
                                                                                                                                // when all 28 ids resolve.
                                                                                                                                if (((LinearProgressIndicator) ViewBindings.findChildViewById(root, 2131363640)) != null) {
                                                                                                                                    // The root comes first, then the 18 kept views in
                                                                                                                                    // lookup order. Many arguments are TextViews, so a
                                                                                                                                    // wrong order would still compile; it has to match
                                                                                                                                    // the constructor's parameter order by position.
                                                                                                                                    return new SendActivityBinding((ConstraintLayout) root, textView1, progressBar, textView2, lottieView, imageView, frameLayout, constraintLayout1, constraintLayout2, textView3, textView4, textView5, textView6, shimmerLayout, textView7, textView8, textView9, textView10, textView11);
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
                                }
                            }
                        }
                    }
                    // Reached only after a null lookup, since success returns above.
                    // getResourceName turns the recorded id into its resource name and throws
                    // Resources.NotFoundException if the id is unknown.
                    String resourceName = root.getResources().getResourceName(missingId);
                    // This NullPointerException leaves through the catch block unchanged.
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

                // Case 7 and any unlisted branch only finish the activity. They do not start home,
                // post to refreshHome or touch the dialog or socket.
                case 7:
                    activity2.finish();
                    break;

                default:
                    activity2.finish();
                    break;

            }
            // Every case except 6 returns this; case 6 either returns its binding or throws.
            return unit;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as the same object. sneakyThrow never
            // returns, and the throw keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from Socket.close) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the original exception object
        // is thrown without wrapping.
        throw (T) thrown;
    }
}

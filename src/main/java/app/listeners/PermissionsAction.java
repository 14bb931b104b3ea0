/*
 * Callback for the permissions screen, with its behaviour fixed by the kind given at construction.
 * Kind 0 inflates the permissions layout detached from any parent and checks that 24 required
 * child views exist in a set order. It then wraps the root plus three of those views in a
 * PermissionsBinding, and a missing view ends in an exception naming its id. Any other kind checks
 * storage access and, only when it is lacking, asks the activity to request all-files access, then
 * returns Unit.
 */
package app.listeners;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class PermissionsAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final com.example.smartswitchaws.view.activities.NewPermissionsActivity activity;

    public PermissionsAction(
            com.example.smartswitchaws.view.activities.NewPermissionsActivity newPermissionsActivity,
            int i) {
        this.kind = i;
        this.activity = newPermissionsActivity;
    }

    @Override
    public final Object invoke() {
        com.example.smartswitchaws.view.activities.NewPermissionsActivity newPermissionsActivity = this.activity;
        // The result is a binding for kind 0 and Unit for everything else, so the caller has to
        // know which kind it built.
        switch (this.kind) {
            case 0:
                int category = com.example.smartswitchaws.view.activities.NewPermissionsActivity.DEFAULT_CATEGORY;
                // A null parent with attachToRoot false yields a detached tree whose root is later
                // cast to ConstraintLayout for the binding.
                View viewInflate = newPermissionsActivity.getLayoutInflater().inflate(2131558451, null, false);
                // i always holds the id being searched, so when a lookup fails the throw below can
                // name exactly the view that was not found.
                int i = 2131361980;
                // This image is one of the three children kept in the binding.
                ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131361980);
                if (imageView != null) {
                    i = 2131361989;
                    ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131361989);
                    if (constraintLayout != null) {
                        i = 2131362000;
                        // The lookup is cast to AppCompatButton, so the layout must declare this
                        // id as that type or the cast throws before the null check runs.
                        if (((AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362000)) != null) {
                            i = 2131362409;
                            if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362409)) != null) {
                                i = 2131362411;
                                if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362411)) != null) {
                                    i = 2131362415;
                                    if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362415)) != null) {
                                        i = 2131362422;
                                        if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362422)) != null) {
                                            i = 2131362608;
                                            // This Switch and the ones that follow are only
                                            // checked for presence, except the one kept further
                                            // down.
                                            if (((Switch) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362608)) != null) {
                                                i = 2131362609;
                                                if (((ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362609)) != null) {
                                                    i = 2131362893;
                                                    if (((Switch) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362893)) != null) {
                                                        i = 2131362894;
                                                        if (((ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362894)) != null) {
                                                            i = 2131362967;
                                                            // Of the Switch views checked, this is the only one
                                                            // the binding keeps.
                                                            Switch switchView = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362967);
                                                            if (switchView != null) {
                                                                i = 2131362983;
                                                                // The progress indicator must exist but is not
                                                                // stored.
                                                                if (((LinearProgressIndicator) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131362983)) != null) {
                                                                    i = 2131363156;
                                                                    if (((ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363156)) != null) {
                                                                        i = 2131363493;
                                                                        if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363493)) != null) {
                                                                            i = 2131363534;
                                                                            if (((ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363534)) != null) {
                                                                                i = 2131363535;
                                                                                if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363535)) != null) {
                                                                                    i = 2131363536;
                                                                                    if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363536)) != null) {
                                                                                        i = 2131363541;
                                                                                        if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363541)) != null) {
                                                                                            i = 2131363542;
                                                                                            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363542)) != null) {
                                                                                                i = 2131363543;
                                                                                                if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363543)) != null) {
                                                                                                    i = 2131363544;
                                                                                                    if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363544)) != null) {
                                                                                                        i = 2131363545;
                                                                                                        if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363545)) != null) {
                                                                                                            i = 2131363548;
                                                                                                            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, 2131363548)) != null) {
                                                                                                                // Reaching this line means all 24 lookups passed.
                                                                                                                // The argument order (root, image, container,
                                                                                                                // switch) must match the binding's constructor.
                                                                                                                return new databinding.PermissionsBinding((ConstraintLayout) viewInflate, imageView, constraintLayout, switchView);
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
                // Any failed lookup jumps here, and getResourceName turns the id left in i into
                // its name for the message. The exception type is NullPointerException, so
                // handlers for other types will not catch it.
                throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
            default:
                int category2 = com.example.smartswitchaws.view.activities.NewPermissionsActivity.DEFAULT_CATEGORY;
                // On API 30 and above, access is judged by Environment.isExternalStorageManager,
                // which is the all-files access state. Below that, the check falls back to the
                // read and write storage runtime permissions.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        // The same activity method is called on both API paths, and only when
                        // access is missing, so repeated calls after access is granted do nothing.
                        newPermissionsActivity.requestAllFilesAccess();
                    }
                } else {
                    int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(newPermissionsActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(newPermissionsActivity, "android.permission.READ_EXTERNAL_STORAGE");
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) when a permission is
                    // held, so either value being non-zero triggers the request. For example, read
                    // granted (0) but write denied (-1) still requests access.
                    if (writePermission != 0 || readPermission != 0) {
                        newPermissionsActivity.requestAllFilesAccess();
                    }
                }
                // Unit is returned whether or not a request was made; the outcome of the request
                // is not awaited here.
                return kotlin.Unit.INSTANCE;
        }
    }
}

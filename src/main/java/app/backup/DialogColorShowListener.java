/*
 * Recolours an AlertDialog's positive and negative buttons with one colour resource when the
 * dialog is shown. It must be registered as the dialog's OnShowListener, because the buttons are
 * read from the dialog's own field in onShow, after the dialog has built them.
 */
package app.backup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import com.example.smartswitchaws.view.activities.NewPermissionsActivity;

public final class DialogColorShowListener implements DialogInterface.OnShowListener {

    /**
     * Picks the branch in onShow; any value other than 0 casts context to NewPermissionsActivity.
     */
    public final int kind;
    public final AlertDialog dialog;
    public final Context context;

    public DialogColorShowListener(AlertDialog dialog, Context context, int kind) {
        this.kind=kind;
        this.dialog=dialog;
        this.context=context;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        if(kind==0){
            Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button c = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b.setTextColor(ContextCompat.getColor(context, 2131099686));
            c.setTextColor(ContextCompat.getColor(context, 2131099686));
        }
        else {
            int category = NewPermissionsActivity.DEFAULT_CATEGORY;
            Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button c = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // The cast throws ClassCastException unless context is a NewPermissionsActivity;
            // otherwise this branch sets the same colour as kind 0.
            b.setTextColor(ContextCompat.getColor((NewPermissionsActivity) context, 2131099686));
            c.setTextColor(ContextCompat.getColor((NewPermissionsActivity) context, 2131099686));
        }
    }
}

/*
 * Dismisses the dialog whose button was clicked, whatever kind it was built with or which button
 * index arrives.
 */
package app.backup;

import android.content.DialogInterface;

import com.example.smartswitchaws.view.activities.NewPermissionsActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects a branch, but every branch ends by dismissing.
     */
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind=kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        if(kind==0) dialog.dismiss();
        else if (kind==1){
            int category = NewPermissionsActivity.DEFAULT_CATEGORY;
            dialog.dismiss();}
        else dialog.dismiss();
    }
}

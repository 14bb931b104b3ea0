// Stand-in for a Vungle SDK ad presenter (obfuscated com.vungle.ads.internal.presenter.g, likely
// MRAIDPresenter; Vungle is not served), as far as its dialog handling goes.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

/** Shows an ad; playback waits while one of its dialogs is open. */
public class g_2 {
    /** The dialog the presenter has open; null when none. */
    public DialogInterface openDialog;

    /** The dismiss step of the presenter's dialog: the dialog is no longer open. */
    public static void b(g_2 presenter, DialogInterface dialog) {
        if (presenter.openDialog == dialog) {
            presenter.openDialog = null;
        }
    }
}

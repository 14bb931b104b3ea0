package clicks

import android.app.Dialog
import android.view.View
import com.example.smartswitchaws.view.activities.HomeActivity

/**
 * Exit button of the home screen's exit dialog (kind 6, the only one): closes the dialog and
 * leaves the app, finishing the home screen and every screen below it.
 */
class ExitClickListener(
    private val kind: Int,
    private val activity: HomeActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        activity.finishAffinity()
    }
}

/*
 * Handles clicks on the upload screen's contact dialog, with the constructor's kind choosing the
 * action; the dialog is read from the activity on each click.
 */
package app.quabebex.lambdas

import android.view.View
import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity

class ContactDialogClickListener(
    private val activity: UploadingProgressActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val owner = activity
        when (kind) {
            0 -> {
                owner.contactPremDialog.dismiss()
            }
            1 -> {
                owner.contactPremDialog.dismiss()
                owner.finish()
            }
            // Kind 2 checks visibility first; kind 3 and every other value restart the upload.
            2 -> {
                if (owner.contactPremDialog.isShowing) {
                    owner.contactPremDialog.dismiss()
                }
            }
            3 -> {
                owner.restartUpload()
            }
            else -> {
                owner.restartUpload()
            }
        }
    }

}

/*
 * Makes a span of text clickable on the storage purchase screen: kind 0 opens the store's
 * subscription page, and any other kind shows the privacy dialog. The dialog is stored in the
 * activity's dialogPrivacy field, where DialogKeyListener kind 0 reads it back when the back key
 * is pressed.
 */
package app.quabebex.lambdas

import android.view.Window
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

class SubscriptionLinkSpan(
    private val activity: PurchaseStorageActivity,
    private val kind: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val owner = activity
        val mode = kind
        when (mode) {
            0 -> {
                // Any exception from starting the view intent, such as no app being able to handle
                // it, is swallowed, so the click simply has no effect.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/account/subscriptions"))
                    owner.startActivity(intent)
                } catch (e: Exception) {
                }
            }
            else -> {
                // A fresh dialog replaces the field on each click, and the key listener reads the
                // field at key time, so it reaches the newest dialog.
                owner.dialogPrivacy = Dialog(owner)
                // The window features are requested before setContentView, since features
                // cannot be requested after content is set.
                owner.dialogPrivacy.requestWindowFeature(Window.FEATURE_LEFT_ICON)
                owner.dialogPrivacy.setCancelable(false)
                owner.dialogPrivacy.setTitle("MyTitle")
                owner.dialogPrivacy.window?.setBackgroundDrawable(ColorDrawable(0))
                owner.dialogPrivacy.requestWindowFeature(Window.FEATURE_NO_TITLE)
                owner.dialogPrivacy.setCancelable(false)
                owner.dialogPrivacy.setOnKeyListener(DialogKeyListener(owner, 0))
                owner.dialogPrivacy.setContentView(R.layout.dialog_for_privacy_link)
                owner.dialogPrivacy.setCanceledOnTouchOutside(false)
                // The close view exists only after setContentView inflates the layout, so it is
                // looked up afterwards.
                val closeIv = owner.dialogPrivacy.findViewById<TextView>(R.id.tv_close)
                closeIv.setOnClickListener(PrivacyLinkClickListener(owner, 6))
                owner.dialogPrivacy.show()

            }
        }
    }

}

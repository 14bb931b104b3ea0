/*
 * Validates the code typed into the entry dialog. When the text has content, it closes the dialog
 * and opens ReceiveDataActivity with that code under "key". Otherwise it shows a toast and leaves
 * the dialog open for another try.
 */
package app.home.actions

import app.util.DisplayHelpers
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.util.EventLogger
import app.backup.AnalyticsKeys
import kotlin.text.isBlank
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

class ReceiveCodeSubmitListener(
    val input: EditText,
    val context: Context,
    val animationView: LottieAnimationView?,
    val dialog: Dialog,
    val fragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val inputText = input.text
        val ctx = context

        // isBlank already rejects empty text, so the length test adds nothing. The text is passed
        // untrimmed: " AB12 " passes and is sent with its spaces, while "   " gets the toast.
        if (inputText != null &&
            !inputText.isBlank() &&
            input.text != null &&
            input.text!!.length != 0
        ) {
            animationView?.cancelAnimation()

            if (dialog.isShowing) dialog.dismiss()

            fragment.startActivity(
                Intent(ctx, ReceiveDataActivity::class.java)
                    .putExtra("key", input.text.toString())
            )

            EventLogger(fragment.requireContext(), 25)
                .logEvent(AnalyticsKeys.RECEIVE_DATA, "true")
        } else {
            DisplayHelpers.showToast(
                ctx,
                ctx.getString(2132017380)
            )
        }
    }
}

package app.quabebex.lambdas

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import com.example.smartswitchaws.cloudstorage.LoginActivity

/**
 * Accept button of LoginActivity's terms dialog ([kind] 0): with [checkBox] ticked the acceptance
 * is stored ("terms_and_conditions_accepted" in my_prefs, so the dialog is not shown again) and
 * the dialog closes; unticked, the user is asked to tick it first.
 */
class CheckBoxClickLambda(
    private val checkBox: CheckBox?,
    private val context: Context,
    private val activity: LoginActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (checkBox?.isChecked != true) {
            Toast.makeText(context, "Please accept the privacy policy to continue", Toast.LENGTH_SHORT).show()
            return
        }
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("terms_and_conditions_accepted", true)
            .apply()
        if (activity.contactPremDialog.isShowing) {
            activity.contactPremDialog.dismiss()
        }
    }
}

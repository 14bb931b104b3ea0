package app.quabebex.lambdas

import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

/**
 * The buttons of [PurchaseStorageActivity]; [kind] picks which: 0 back, 1-3 the monthly,
 * six-month and yearly plan, 4 subscribe to the selected plan, 5 Google Play's terms of service,
 * 6 close the privacy dialog (SubscriptionLinkSpan builds it).
 */
class PrivacyLinkClickListener(
    private val activity: PurchaseStorageActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> activity.selectPlan(activity.monthlyPlanId)
            2 -> activity.selectPlan(activity.sixMonthPlanId)
            3 -> activity.selectPlan(activity.yearlyPlanId)
            4 -> activity.buySelectedPlan()
            5 -> try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldl=en_GB&ldo=0&ldt=buyertos")
                    )
                )
            } catch (e: Exception) {
                // No app on the device opens web links; the tap does nothing.
            }
            else -> if (activity.dialogPrivacy.isShowing) {
                activity.dialogPrivacy.dismiss()
            }
        }
    }
}

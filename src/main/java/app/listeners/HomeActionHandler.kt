/*
 * Runs one of several home-screen actions, chosen by the actionId fixed at construction and called
 * as a no-argument function. Ids 0 to 7 open dialogs, screens or ads, or start billing queries,
 * and return Unit. Any other id builds a view binding for the home layout from a freshly inflated
 * view and returns that binding instead. Callers therefore get either Unit or a binding depending
 * on the id, and the binding branch throws when a required child view is absent.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBindings
import ads.InterstitialAdManager
import app.billing.BillingCallbacks
import app.billing2.BillingManager
import databinding.ActivityHomeBinding as HomeBinding
import app.databinding.LayoutMainBinding
import app.util.EventLogger
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.google.android.material.navigation.NavigationView
import app.listeners.CloneLaunchAction
import com.android.billingclient.api.ProductDetails as purchase_details

class HomeActionHandler(
    private val activity: HomeActivity,
    private val actionId: Int
) : () -> Any {

    override fun invoke() : Any {
        // Ids 0 and 2 do the same thing.
        when (actionId) {
            0 -> {
                activity.showExitDialog()
            }

            1 -> {
                try {
                    val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left)
                    val appValue = InterstitialAdManager.appValueO

                    // Both callbacks share the same options and differ only in the index passed to
                    // CloneLaunchAction.
                    InterstitialAdManager.showInterstitialWithCallbacks(
                        CloneLaunchAction(activity, options, 0),
                        CloneLaunchAction(activity, options, 1),
                        activity, appValue, true
                    )
                } catch (ignored: Exception) {
                }
                // The clone flag is written after the ad call no matter what happens, because only
                // the ad call sits inside the try.
                val sharedPref = activity!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("PHONE_CLONE", true)
                editor.apply()
            }

            2 -> {
                activity.showExitDialog()
            }

            3 -> {
                // Logs the click, clears the first-time flag, opens the language screen with
                // "from" set to "dash" and finishes this activity, so the user cannot go back to
                // it.
                EventLogger(activity, 25).logEvent("StartButtonClickDash", "true")
                val sharedPref = activity!!.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("firstTimeOnHomeKeyaaaa", false)
                editor.apply()
                activity.startActivity(
                    Intent(
                        activity,
                        LanguageActivity::class.java
                    ).putExtra("from", "dash")
                )
                activity.finish()
            }

            4 -> {
                Log.e("TESTTAG", "onCreate: vbnm dialog start show ")
                // Ids 4 and 5 open the same subscription screen and differ only in the "from"
                // extra and the log line.
                EventLogger(activity, 25).logEvent("SubsButtonClickSetupDash", "true")
                activity.startActivity(
                    Intent(
                        activity,
                        SubscriptionPlansActivity::class.java
                    ).putExtra("from", "sds")
                )
            }

            5 -> {
                Log.e("TESTTAG", "Premium dialog CTA clicked")
                activity.startActivity(
                    Intent(
                        activity, SubscriptionPlansActivity::class.java
                    ).putExtra("from", "aa")
                )
            }

            6 -> {
                activity.updateHomeBanner()
            }

            7 -> {
                val subList: MutableList<purchase_details> = ArrayList()

                try {
                    // Asks for the subscription purchase history; the result arrives
                    // asynchronously at BillingCallbacks(14), and a thrown exception is only
                    // logged.
                    val build = QueryPurchaseHistoryParams.newBuilder().setProductType("subs")

                    BillingManager.initBillingClient(activity)
                        .queryPurchaseHistoryAsync(
                            build.build(),
                            BillingCallbacks(14)
                        )
                } catch (e: java.lang.Exception) {
                    Log.e("TAG", "getOldToken:ex " + e)
                }


                subList.clear()
                try {
                    // Connects the billing client with an EventLogger that receives subList; this
                    // runs even if the history query above threw.
                    BillingManager.connect(activity, EventLogger(27, subList, activity, false))
                } catch (e: java.lang.Exception) {
                    Log.e("TAG", "loadData: " + e)
                }
            }

            else ->{
                // Inflated with no parent, so the root is not attached to the activity and gets no
                // parent layout params.
                val rootView =
                    activity.layoutInflater.inflate(R.layout.activity_home, null, false)

                // Id of the view being looked up, reported if it is missing
                var missingId = R.id.bookmarkBtn
                // Each lookup first overwrites missingId, so a failed check leaves the id of that
                // exact view for the error below; e.g. if bookmarkBtn and titleText are found but
                // uiMainLayout is not, missingId is R.id.uiMainLayout.
                val bookmarkBtn: ImageView? = ViewBindings.findChildViewById(rootView, missingId)

                if (bookmarkBtn != null) {

                    // The cast requires the layout root to be a ConstraintLayout, and that root
                    // becomes the binding's root.
                    val rootLayout = rootView as ConstraintLayout

                    missingId = R.id.titleText
                    // titleText, uiMainLayout, navRoot, the numeric-id TextView and sdsTitle must
                    // all exist, but none of them is passed to the binding.
                    val titleText: TextView? = ViewBindings.findChildViewById(rootView, missingId)

                    if (titleText != null) {

                        missingId = R.id.uiMainLayout
                        val uiMainLayout: ConstraintLayout? = ViewBindings.findChildViewById(rootView, missingId)

                        if (uiMainLayout != null) {

                            missingId = R.id.drawer
                            val drawerLayout: DrawerLayout? = ViewBindings.findChildViewById(rootView, missingId)

                            if (drawerLayout != null) {

                                missingId = R.id.app_bar_main
                                val appBarMainId: View? = ViewBindings.findChildViewById(rootView, missingId)

                                if (appBarMainId != null) {

                                    // The included app bar is wrapped in its own binding before it
                                    // goes into the home binding.
                                    val appBarMain = LayoutMainBinding.bind(appBarMainId)

                                    missingId = R.id.nav_root
                                    val navRoot: ConstraintLayout? = ViewBindings.findChildViewById(rootView, missingId)

                                    if (navRoot != null) {

                                        // This lookup uses a numeric id instead of an R constant,
                                        // and only its presence is checked.
                                        missingId = 2131362841

                                        if (ViewBindings.findChildViewById<TextView>(rootView, missingId) != null) {

                                            missingId = R.id.vertical
                                            val vertical: LinearLayout? = ViewBindings.findChildViewById(rootView, missingId)

                                            if (vertical != null) {

                                                missingId = R.id.nav_view
                                                val navView: NavigationView? = ViewBindings.findChildViewById(rootView, missingId)

                                                if (navView != null) {

                                                    missingId = R.id.sds_title
                                                    val sdsTitle: TextView? = ViewBindings.findChildViewById(rootView, missingId)

                                                    if (sdsTitle != null) {

                                                        missingId = R.id.dialog_dash_binding
                                                        val dialogDashBinding: View? = ViewBindings.findChildViewById(rootView, missingId)

                                                        if (dialogDashBinding != null) {

                                                            // Reached only when all eleven lookups above
                                                            // succeed.
                                                            return HomeBinding(
                                                                rootLayout,
                                                                drawerLayout,
                                                                appBarMain,
                                                                vertical,
                                                                navView,
                                                                dialogDashBinding
                                                            )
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

                // Reached from any failed check; getResourceName throws
                // Resources.NotFoundException if the id has no resource entry.
                val resourceName = rootView.resources.getResourceName(missingId)

                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
        // Every numbered branch ends here with Unit; only the fallback branch returns a binding or
        // throws.
        return Unit
    }
}

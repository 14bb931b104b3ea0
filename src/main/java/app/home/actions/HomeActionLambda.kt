/*
 * Runs one home-screen action picked by branch. Branches 0 and 2 open DataSelectionActivity with
 * remote_transfer false and true, and branch 1 opens ActivitySelectConnection as a local receiver.
 * Each of these reads the firstTimeOnHomeKeyaaaanew flag and sets it on the first call. It then
 * either shows an interstitial whose load and failure callbacks do the launch through
 * DataSelectionLauncher or RemoteTransferLauncher, or launches directly and logs an analytics
 * event. The first call consults App.hasMainAd and later calls consult App.hasBackupAd. Any other
 * branch refreshes the home fragment and logs a home action.
 */
package app.home.actions

import android.app.ActivityOptions
import android.content.Intent
import android.content.SharedPreferences
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import ads.InterstitialAdManager
import app.backup.AnalyticsKeys
import app.backup.getPrefBoolean
import app.backup.setPrefBoolean
import app.util.EventLogger
import androidx.core.app.ActivityOptionsCompat

/**
 * Captures the fragment and a fixed branch number so a chosen action can be handed around as a
 * plain () -> Unit and run later.
 */
class HomeActionLambda(
    val fragment: HomeFragment,
    val branch: Int
) : () -> Unit {
    override fun invoke() {
        // Values 0, 1 and 2 select a screen to open; every other value, negatives included, falls
        // through to the refresh branch.
        when (branch) {
        // The whole branch is skipped when the fragment has no activity, so a call after detaching
        // does nothing.
        0 -> fragment.activity?.let { activity ->
            var obj: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_up, R.anim.slide_down)
            val firstTimeOnHome =
                getPrefBoolean(fragment.requireContext(), "firstTimeOnHomeKeyaaaanew", false)
            var activityOptions = obj
            // A false flag marks the first visit, and the flag is set before any ad or launch, so
            // every later call takes the else path even if this launch never happens.
            if (!firstTimeOnHome) {
                setPrefBoolean(fragment.requireContext(), "firstTimeOnHomeKeyaaaanew", true)
                // On the first visit only App.hasMainAd decides whether an ad runs; the launch is
                // then left to DataSelectionLauncher, with kind 0 on load and kind 1 on failure.
                if (App.hasMainAd) {
                    InterstitialAdManager.showInterstitialWithCallbacks(
                        activity = fragment.requireActivity(),
                        adUnitId = InterstitialAdManager.appValueF,
                        showAlways = true,
                        onLoaded = DataSelectionLauncher(
                            fragment,
                            obj,
                            0
                        ),
                        onFailed = DataSelectionLauncher(
                            fragment,
                            obj,
                            1
                        )
                    )
                } else {
                    // Without an ad the screen opens at once with category 0 and remote_transfer
                    // false; then homeFirst is logged and PHONE_CLONE is set to false.
                    fragment.startActivity(
                        Intent(fragment.context, DataSelectionActivity::class.java)
                            .putExtra(
                                "category",
                                0
                            )
                            .putExtra("remote_transfer", false), activityOptions.toBundle()
                    )
                    EventLogger(fragment.requireContext(),25)
                        .logEvent(AnalyticsKeys.homeFirst, "true")
                    setPrefBoolean(fragment.requireContext(), "PHONE_CLONE", false)
                }

            } else {

                // Later visits check App.hasBackupAd instead and pass kinds 2 and 3, with the same
                // ad unit as the first visit.
                if (App.hasBackupAd) {
                    InterstitialAdManager.showInterstitialWithCallbacks(
                        activity = fragment.requireActivity(),
                        adUnitId = InterstitialAdManager.appValueF,
                        showAlways = true,
                        onLoaded = DataSelectionLauncher(
                            fragment,
                            obj,
                            2
                        ),
                        onFailed = DataSelectionLauncher(
                            fragment,
                            obj,
                            3
                        )
                    )
                } else {
                    // Same direct launch, logging and PHONE_CLONE reset as the first-visit path.
                    fragment.startActivity(
                        Intent(fragment.context, DataSelectionActivity::class.java)
                            .putExtra(
                                "category",
                                0
                            )
                            .putExtra("remote_transfer", false), activityOptions.toBundle()
                    )
                    EventLogger(fragment.requireContext(),25)
                        .logEvent(AnalyticsKeys.homeFirst, "true")
                    setPrefBoolean(fragment.requireContext(), "PHONE_CLONE", false)
                }
            }
        }
        // Branch 1 is wrapped in two try blocks. This outer one covers building the options and
        // reading prefs, where requireContext throws IllegalStateException if the fragment is
        // detached; any such exception ends the action with no launch.
        1 -> try {
            var obj2: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                fragment.requireContext(), R.anim.slide_up,
                    R.anim.slide_down
                )
            // Mode 0 is Context.MODE_PRIVATE, and getBoolean returns false when the key is absent;
            // this branch reads the flag from my_prefs directly rather than through
            // getPrefBoolean.
            val sharedPreferences = fragment.requireContext()
                .getSharedPreferences("my_prefs", 0)
            val boolean =
                sharedPreferences.getBoolean("firstTimeOnHomeKeyaaaanew", false)
            // Holds the same object as obj2, which is never reassigned, so the !! on it later
            // always finds a value.
            val activityOptions2: ActivityOptionsCompat? = obj2
            try {
                    if (!boolean) {
                        // apply updates the in-memory value at once and writes to disk in the
                        // background, so a quick second tap already reads true.
                        val edit: SharedPreferences.Editor = fragment.requireContext()
                            .getSharedPreferences("my_prefs", 0).edit()
                        edit.putBoolean(
                            "firstTimeOnHomeKeyaaaanew",
                            true
                        )
                        edit.apply()
                        // Same first/later split as branch 0, but with ad unit appValueS and
                        // DataSelectionLauncher kinds 4 and 5 here, 6 and 7 below.
                        if (App.hasMainAd) {
                            InterstitialAdManager.showInterstitialWithCallbacks(
                                activity = fragment.requireActivity(),
                                adUnitId = InterstitialAdManager.appValueS,
                                showAlways = true,
                                onLoaded = DataSelectionLauncher(fragment, obj2, 4),
                                onFailed = DataSelectionLauncher(fragment, obj2, 5)
                            )
                        }else {
                            // Opens the connection screen with receiver_user set to
                            // local_transfer_receive and then logs localReceive.
                            fragment.startActivity(
                                Intent(fragment.requireContext(), ActivitySelectConnection::class.java)
                                    .putExtra(
                                        "receiver_user",
                                        "local_transfer_receive"
                                    ), activityOptions2!!.toBundle()
                            )
                            EventLogger(
                                fragment.requireContext(), 25)
                                .logEvent(AnalyticsKeys.localReceive, "true")
                        }
                    } else {
                        if (App.hasBackupAd) {

                            InterstitialAdManager.showInterstitialWithCallbacks(
                                activity = fragment.requireActivity(),
                                adUnitId = InterstitialAdManager.appValueS,
                                showAlways = true,
                                onLoaded = DataSelectionLauncher(fragment, obj2, 6),
                                onFailed = DataSelectionLauncher(fragment, obj2, 7)
                            )

                        }else {
                            // Identical to the first-visit direct launch above.
                            fragment.startActivity(
                                Intent(fragment.requireContext(), ActivitySelectConnection::class.java)
                                    .putExtra(
                                        "receiver_user",
                                        "local_transfer_receive"
                                    ), activityOptions2!!.toBundle()
                            )
                            EventLogger(
                                fragment.requireContext(), 25)
                                .logEvent(AnalyticsKeys.localReceive, "true")
                        }
                    }
                }catch (e: Exception) {
                        // failures while launching are ignored
                    }
                } catch (e: java.lang.Exception) {
                // failures while preparing are ignored
            }

        // Branch 2 needs an attached activity, which is also handed to RemoteTransferLauncher, and
        // it uses ad unit appValueQ.
        2 -> fragment.activity?.let { activity ->
            var obj2: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(fragment.requireActivity(), R.anim.slide_up, R.anim.slide_down)
            val sharedPreferences2 = fragment.requireContext()
                .getSharedPreferences("my_prefs", 0)
            val boolean2 =
                sharedPreferences2.getBoolean("firstTimeOnHomeKeyaaaanew", false)
            var activityOptions: ActivityOptionsCompat? =obj2
            if (!boolean2) {
                val sharedPreferences =
                    fragment.requireContext()
                        .getSharedPreferences("my_prefs", 0)
                val edit = sharedPreferences.edit()
                edit.putBoolean("firstTimeOnHomeKeyaaaanew", true)
                edit.apply()
                // RemoteTransferLauncher takes kinds 0 and 1 on the first visit and kinds 2 and 3
                // on later ones.
                if (App.hasMainAd) {
                    InterstitialAdManager.showInterstitialWithCallbacks(
                        activity = fragment.requireActivity(),
                        adUnitId = InterstitialAdManager.appValueQ,
                        showAlways = true,
                        onLoaded = RemoteTransferLauncher(
                            fragment,
                            activity,
                            obj2,
                            0
                        ),
                        onFailed = RemoteTransferLauncher(
                            fragment,
                            activity,
                            obj2,
                            1
                        )
                    )
                } else {
                    // Unlike branch 0, this launch sets only remote_transfer, to true, and adds no
                    // category extra; remoteReceive is logged after it.
                    fragment.startActivity(
                        Intent(activity, DataSelectionActivity::class.java)
                            .putExtra(
                                "remote_transfer",
                                true
                            ), activityOptions!!.toBundle()
                    )
                    EventLogger(fragment.requireContext(),25)
                        .logEvent(AnalyticsKeys.remoteReceive, "true  ")
                }

            } else {
                if (App.hasBackupAd) {
                    InterstitialAdManager.showInterstitialWithCallbacks(
                        activity = fragment.requireActivity(),
                        adUnitId = InterstitialAdManager.appValueQ,
                        showAlways = true,
                        onLoaded = RemoteTransferLauncher(
                            fragment,
                            activity,
                            obj2,
                            2
                        ),
                        onFailed = RemoteTransferLauncher(
                            fragment,
                            activity,
                            obj2,
                            3
                        )
                    )

                }
                else {
                    // Same direct launch and remoteReceive log as the first-visit path.
                    fragment.startActivity(
                        Intent(activity, DataSelectionActivity::class.java)
                            .putExtra(
                                "remote_transfer",
                                true
                            ), activityOptions!!.toBundle()
                    )
                    EventLogger(fragment.requireContext(),25)
                        .logEvent(AnalyticsKeys.remoteReceive, "true  ")
                }
            }
        }

        else -> {
            // Refreshes before logging, so homeAction is logged only after refreshHome returns
            // normally.
            fragment.refreshHome()
            EventLogger(fragment.requireContext(),25).logEvent(AnalyticsKeys.homeAction, "true  ")
        }
        }
    }
}

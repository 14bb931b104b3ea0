/*
 * Either builds the view binding for DataSelectionActivity or starts the next step of its
 * selection flow, chosen by the integer given at construction. With 0, invoke inflates the layout,
 * fetches each required child by id in argument order and returns a DataSelectionBinding; the
 * first missing id aborts with a NullPointerException. With any other value, invoke does one of
 * three things, depending on the activity's flags: it opens the cloud upload confirmation screen,
 * reloads the cloud selection after a connectivity check, or reloads the local selection. It then
 * returns Unit. Both reload paths clear their list on the calling thread before the activity's
 * load method runs on the IO dispatcher.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.backup.AnimationState
import app.databinding.DataSelectionBinding
import com.example.smartswitchaws.cloudstorage.CloudUploadConfirmationActivity
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lambda body for [DataSelectionActivity]. With [type] 0 it inflates the activity's layout
 * into a [DataSelectionBinding]; with any other value it proceeds according to the
 * activity's current mode.
 */
class DataSelectionInitializer(
    private val activity: DataSelectionActivity,
    private val type: Int,
) : () -> Any {

    /**
     * The result type is Any because the branches return unlike values. A caller wanting the
     * binding has to cast, and that cast only succeeds for type 0, since every other path ends in
     * Unit.
     */
    override fun invoke(): Any {
        // Only 0 is special; every other value, negative ones included, reaches the else branch,
        // so there is no separate case for 1 or any other number.
        when (type) {
            0 -> {
                // With a null parent and attachToRoot false, the inflated root comes back
                // detached, and its layout_ attributes are not applied until it is added to a
                // container. The cast on the first argument below throws ClassCastException if
                // that root is not a ConstraintLayout, before any child lookup runs.
                val view = activity.layoutInflater.inflate(2131558434, null, false)

                // Views that the binding does not keep must still be present; they are
                // checked in layout order right after the preceding argument.
                return DataSelectionBinding(
                    view as ConstraintLayout,
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361912)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361912)}"),
                    ViewBindings.findChildViewById<ImageView>(view, 2131361914)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361914)}"),
                    ViewBindings.findChildViewById<TextView>(view, 2131361915)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361915)}"),
                    ViewBindings.findChildViewById<View>(view, 2131361916)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361916)}"),
                    ViewBindings.findChildViewById<View>(view, 2131361917)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361917)}"),
                    ViewBindings.findChildViewById<ImageView>(view, 2131361928)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361928)}"),
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361930)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361930)}"),
                    ViewBindings.findChildViewById<TextView>(view, 2131361934)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361934)}"),
                    ViewBindings.findChildViewById<View>(view, 2131361935)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361935)}"),
                    ViewBindings.findChildViewById<View>(view, 2131361936)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361936)}"),
                    (ViewBindings.findChildViewById<LinearLayout>(view, 2131361947)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361947)}")).also {
                        // This lookup runs only after the LinearLayout just above was found, so
                        // when both are missing the exception names the LinearLayout's id;
                        // whatever it returns is dropped and the LinearLayout stays the argument.
                        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362000)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362000)}")
                    },
                    (ViewBindings.findChildViewById<TextView>(view, 2131362051)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362051)}")).also {
                        // A missing view here throws even though the TextView argument above was
                        // found, so a binding is never returned with only some views present.
                        ViewBindings.findChildViewById<ImageView>(view, 2131362151)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362151)}")
                    },
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362153)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362153)}"),
                    ViewBindings.findChildViewById<ImageView>(view, 2131362157)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362157)}"),
                    ViewBindings.findChildViewById<TextView>(view, 2131362160)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362160)}"),
                    ViewBindings.findChildViewById<View>(view, 2131362161)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362161)}"),
                    ViewBindings.findChildViewById<View>(view, 2131362162)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362162)}"),
                    ViewBindings.findChildViewById<ImageView>(view, 2131362222)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362222)}"),
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362223)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362223)}"),
                    ViewBindings.findChildViewById<TextView>(view, 2131362224)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362224)}"),
                    ViewBindings.findChildViewById<View>(view, 2131362225)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362225)}"),
                    ViewBindings.findChildViewById<View>(view, 2131362226)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362226)}"),
                    ViewBindings.findChildViewById<ImageView>(view, 2131362364)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362364)}"),
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362367)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362367)}"),
                    ViewBindings.findChildViewById<TextView>(view, 2131362370)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362370)}"),
                    ViewBindings.findChildViewById<View>(view, 2131362372)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362372)}"),
                    ViewBindings.findChildViewById<View>(view, 2131362383)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362383)}"),
                    ViewBindings.findChildViewById<ImageView>(view, 2131362395)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362395)}"),
                    (ViewBindings.findChildViewById<LinearLayout>(view, 2131362556)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362556)}")).also {
                        // Lookups run strictly left to right, so when several ids are absent the
                        // earliest one in this list is the one reported, not this one.
                        ViewBindings.findChildViewById<HorizontalScrollView>(view, 2131363064)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363064)}")
                    },
                    ViewBindings.findChildViewById<TabLayout>(view, 2131363179)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363179)}"),
                    (ViewBindings.findChildViewById<FrameLayout>(view, 2131363180)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363180)}")).also {
                        ViewBindings.findChildViewById<TextView>(view, 2131363219)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363219)}")
                    },
                    (ViewBindings.findChildViewById<TextView>(view, 2131363324)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363324)}")).also {
                        // Three presence checks run here in sequence; the first that fails ends
                        // the chain, so later ones are never looked up, and the TextView above
                        // remains the value passed.
                        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363331)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363331)}")
                        ViewBindings.findChildViewById<TextView>(view, 2131363521)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363521)}")
                        ViewBindings.findChildViewById<TextView>(view, 2131363522)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363522)}")
                    },
                    ViewBindings.findChildViewById<ImageView>(view, 2131363576)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363576)}"),
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363578)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363578)}"),
                    ViewBindings.findChildViewById<TextView>(view, 2131363582)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363582)}"),
                    ViewBindings.findChildViewById<View>(view, 2131363583)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363583)}"),
                    ViewBindings.findChildViewById<View>(view, 2131363584)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363584)}"),
                    ViewBindings.findChildViewById<View>(view, 2131363588)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363588)}"),
                    ViewBindings.findChildViewById<ViewPager2>(view, 2131363595)
                        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363595)}"),
                )
            }
            else -> {
                // isCloudUpload is tested before isOnlineMode, so when both are true only the
                // confirmation screen opens and neither selection list is cleared or reloaded.
                if (activity.isCloudUpload) {
                    // The two numbers are the enter and exit animation resource ids for this
                    // transition; the bundle from toBundle is what carries them into
                    // startActivity.
                    val options = ActivityOptionsCompat.makeCustomAnimation(activity, 2130772026, 2130772029)
                    // This branch does not finish the current activity; it only starts the
                    // confirmation screen on top of it.
                    activity.startActivity(
                        Intent(activity, CloudUploadConfirmationActivity::class.java),
                        options.toBundle()
                    )
                } else if (activity.isOnlineMode) {
                    // Connectivity is judged from activeNetworkInfo. A null value means no default
                    // network, and a network that is present but not connected ends in the same
                    // toast; in both cases the cloud list keeps its current contents.
                    val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    if (connectivityManager.activeNetworkInfo != null) {
                        // isConnected is false for a network that is still connecting or
                        // disconnecting, so the cloud load only starts on a fully connected one.
                        if (connectivityManager.activeNetworkInfo!!.isConnected) {
                            // Clearing happens on the calling thread before the coroutine is
                            // launched, so AnimationState.cloudSelection is already empty when
                            // loadCloudSelection is dispatched.
                            AnimationState.cloudSelection.clear()
                            // The load runs on an IO-dispatcher thread, off the main thread, so
                            // invoke returns at once, before loading has finished.
                            CoroutineScope(Dispatchers.IO).launch {
                                activity.loadCloudSelection()
                            }
                        } else {
                            // Same message and resource id as the no-network case below, so the
                            // user cannot tell the two situations apart.
                            AnimationState.showToast(activity, "Internet not available", 2131231871)
                        }
                    } else {
                        // Reached when activeNetworkInfo is null, so no default network is active.
                        AnimationState.showToast(activity, "Internet not available", 2131231871)
                    }
                } else {
                    // No connectivity check is made on this path; it is taken whenever both
                    // isCloudUpload and isOnlineMode are false.
                    activity.localSelection.clear()
                    CoroutineScope(Dispatchers.IO).launch {
                        // invoke returns before loadLocalSelection completes, so code that runs
                        // right after invoke cannot rely on the load having finished.
                        activity.loadLocalSelection()
                    }
                }
                // Every non-zero type ends here, including the paths that only showed a toast, so
                // the return value does not tell a caller which path was taken.
                return Unit
            }
        }
    }
}

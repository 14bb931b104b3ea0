/*
 * Routes several unrelated Android and library callbacks through one class. Each instance holds a
 * target object and an integer kind, and every callback casts target to the type it expects.
 * Window-inset handling and the Deferred handler branch on kind, while the developer-menu, success
 * and component-factory callbacks ignore kind and use target directly. For insets, kinds 0 through
 * 21 each name one activity and every other value falls to the OnBoardingActivity1 branch; all
 * branches pad the view by the system-bar insets and ask for dark status-bar icons. Callers must
 * pair kind with a target of the matching type, because a mismatch only shows up as a
 * ClassCastException when the callback fires.
 */
package app.listeners

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.amplifyframework.devmenu.DeveloperMenu
import com.amplifyframework.devmenu.DeveloperMenuActivity
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity
import com.example.smartswitchaws.view.activities.GalleryActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.JoinHotspotActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.LocalTransferHelpActivity
import com.example.smartswitchaws.view.activities.LocalizationScreen
import com.example.smartswitchaws.view.activities.MainActivityTest
import com.example.smartswitchaws.view.activities.MakeHotSpotActivity
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.RewardActivity
import com.example.smartswitchaws.view.activities.SendActivity
import com.example.smartswitchaws.view.activities.SendDataActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import com.example.smartswitchaws.view.activities.ShowLocalReceivedFileActivity
import com.example.smartswitchaws.view.activities.ShowQRCodeActivity
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity
import com.example.smartswitchaws.view.activities.ZipActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.storage.StorageRegistrar
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Shared callback implementation; [kind] selects which behaviour applies to [target].
 */
class ActivityCallbackDispatcher(val target: Any, val kind: Int) :
    OnApplyWindowInsetsListener, Deferred.DeferredHandler<Any>, DeveloperMenu.HideAction,
    ComponentFactory<Any>, OnSuccessListener<Any> {

    /**
     * Secondary constructor that stores the executor as target and fixes kind at 24. The second
     * argument only selects this overload and is not kept in any field.
     */
    constructor(executor: ScheduledThreadPoolExecutor, ignored: g5.A_2) : this(executor, 24)

    /**
     * Runs when the deferred dependency becomes available. It reads the value once from provider
     * and writes it into field c of target, which must be a c5.c_2. Kind 23 and the default branch
     * differ only in the type the value is cast to.
     */
    override fun handle(provider: Provider<Any>) {
        when (kind) {
            // Kind 23 expects the provided value to be an I4.a_2, and any other kind expects a
            // K4.a_2. A value of another type throws ClassCastException, and nothing is stored.
            23 -> (target as c5.c_2).c.set(provider.get() as I4.a_2)
            else -> (target as c5.c_2).c.set(provider.get() as K4.a_2)
        }
    }

    /**
     * Closes the developer menu by finishing its activity. Kind is not consulted, so target must
     * be a DeveloperMenuActivity whatever kind was given.
     */
    override fun hideDeveloperMenu() {
        (target as DeveloperMenuActivity).finish()
    }

    /**
     * Applies system-bar insets as padding on the view this listener is attached to. Every branch
     * repeats the same two steps and differs only in which activity's window the insets controller
     * is built on. The insets are returned as received.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Kind picks the activity type target is cast to: 0 is ExploreDeviceActivity, 20 is
        // SubscriptionPlansActivity and 21 is LanguageActivity. Any value outside 0..21, negative
        // numbers included, is treated as OnBoardingActivity1. Adding a screen means adding a
        // branch here and passing its number together with the matching activity.
        when (kind) {
            0 -> {
                // systemBars() covers status and navigation bars together. For example, a 63 px
                // status bar at the top and a 126 px gesture bar at the bottom in portrait give
                // padding (0, 63, 0, 126). setPadding sets absolute values, so padding declared in
                // the layout for this view is replaced, not added to.
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                // Asks for dark status-bar icons, which suit a light background behind the bar. A
                // new controller is built on every inset pass, and the cast throws if target is
                // not an ExploreDeviceActivity, after the padding is already set.
                WindowInsetsControllerCompat((target as ExploreDeviceActivity).window, view).isAppearanceLightStatusBars = true
                // Returning the same insets object, rather than WindowInsetsCompat.CONSUMED,
                // leaves the insets unconsumed for the rest of the dispatch.
                return insets
            }
            1 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as GalleryActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            // Kinds 1 through 19 repeat kind 0 step for step; only the activity type in the window
            // cast changes.
            2 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as HelpActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            3 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as HistoryScreen).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            4 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as JoinHotspotActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            5 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as LocalTransferActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            6 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as LocalTransferHelpActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            7 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as LocalizationScreen).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            8 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as MainActivityTest).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            9 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as MakeHotSpotActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            10 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as OnboardingActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            11 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as PhoneCloneSendReceive).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            12 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as RewardActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            13 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as SendActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            14 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as SendDataActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            15 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as SettingActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            16 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as ShowLocalReceivedFileActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            17 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as ShowQRCodeActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            18 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as ShowReceivedFilesActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            19 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as ZipActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }
            20 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                // Kind 20 is the only branch that also sets navigation-bar appearance, so it is
                // the one to copy if another screen needs dark navigation icons.
                WindowInsetsControllerCompat((target as SubscriptionPlansActivity).window, view).isAppearanceLightStatusBars = true
                // Requests dark navigation-bar icons through a second controller built on the same
                // window and view. Both controllers act on that one window, so the status-bar
                // setting from the line above is kept.
                WindowInsetsControllerCompat((target as SubscriptionPlansActivity).window, view).isAppearanceLightNavigationBars = true
                return insets
            }

            21 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                WindowInsetsControllerCompat((target as LanguageActivity).window, view).isAppearanceLightStatusBars = true
                return insets
            }

            else -> {
                // Default branch, reached for kind 22 and above and for negative kinds. A mistyped
                // kind therefore ends at the cast below instead of failing at the when.
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                (view).setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )

                // Casts to OnBoardingActivity1. A target of any other type throws
                // ClassCastException here, after the view's padding has already been changed.
                WindowInsetsControllerCompat((target as OnBoardingActivity1).window, view).isAppearanceLightStatusBars = true
                return insets
            }
        }
    }

    /**
     * Success callback for a task yielding AppSetIdInfo. It passes target and the result to a_2.b
     * and ignores kind. The result must be an AppSetIdInfo, or the cast throws before the call.
     */
    override fun onSuccess(result: Any) {
        com.vungle.ads.internal.platform.a_2.b(
            target as com.vungle.ads.internal.platform.a_2,
            result as AppSetIdInfo
        )
    }

    /**
     * Component factory callback that delegates to StorageRegistrar.a with target and the
     * container and returns its result unchanged. Kind is ignored, and target must be a
     * StorageRegistrar.
     */
    override fun create(container: ComponentContainer): Any =
        StorageRegistrar.a(target as StorageRegistrar, container)
}

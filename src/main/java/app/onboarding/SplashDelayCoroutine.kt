/*
 * Drives the onboarding splash. With ads enabled, premium or reward users trigger the stored
 * native-ad callback and clear the loaded flag. Everyone else starts a native ad load on the IO
 * dispatcher unless one is already loaded. After a two-second wait, it swaps the loading view for
 * the next button.
 */
package app.onboarding

import ads.NativeAdLoader
import ads.NativeAdPresenter
import android.content.Context
import android.view.View
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun splashDelayCoroutine(activity: OnBoardingActivity1) {
    if (App.adsEnabled) {
        if (activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", false) || activity.getSharedPreferences(
                "my_prefs", Context.MODE_PRIVATE
            ).getBoolean("is_reward", false)
        ) {
            NativeAdPresenter.nativeAdCallback?.invoke()
            NativeAdPresenter.isNativeLoaded = false
        } else {
            if (!NativeAdPresenter.isNativeLoaded) {
                // Launched in a new standalone scope, so the load neither delays this function nor
                // is cancelled with its caller.
                CoroutineScope(Dispatchers.IO).launch { NativeAdLoader(activity).invoke() }
            }
        }
    }
    // The wait happens whether or not ads are enabled. The view changes after it expect the
    // calling coroutine to run on the main thread.
    delay(2000)
    activity.binding.loadingView.visibility = View.GONE
    activity.binding.nextButton.visibility = View.VISIBLE

}

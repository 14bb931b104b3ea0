/*
 * A Runnable that fills an onboarding screen's ad container. It clears the container, inflates the
 * chosen layout, finds the TemplateView inside it and starts a native ad request for it. Results
 * go to the given ContinueAction through a NativeAdListener created with 0, so this path neither
 * checks nor clears AdHolder.isLoading.
 */
package ads

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.nativead.NativeAdLoadedListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.ads.TemplateView
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeAdInflater(private val adContainer: RelativeLayout, private val currentLayout: Int,
    private val inflater: LayoutInflater,private val activity:OnboardingActivity,private val adId:String,private val listener: ContinueAction):Runnable{
    override fun run() {
        var possibleView: View = adContainer
        // Clearing first keeps a rerun from stacking a second template in the container.
        adContainer.removeAllViews()
        // This layout is attached directly to the container, so the container itself holds the template
        if (currentLayout == R.layout.layout_native_dynamic_large_nosubtitle) {
            inflater.inflate(currentLayout, adContainer, true)
        } else {
            // Other layouts are inflated detached and added by hand, so the lookup below searches
            // the new view instead of the whole container.
            val view=inflater.inflate(currentLayout, adContainer, false)
            adContainer.addView(view)
            possibleView = view!!
        }
        // Null when the layout has no my_template view; it is passed on as is.
        val templateView: TemplateView? = possibleView.findViewById(R.id.my_template)
        val adLoaderCompanion: AdLoader.Builder = AdLoader.Builder(activity, adId)
        val uADLoader = adLoaderCompanion
            .forNativeAd(
                NativeAdLoadedListener(activity, templateView, listener, 5)
            ).withNativeAdOptions(
                NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build()
            ).withAdListener(NativeAdListener(listener,0))
            .build()
        uADLoader.loadAd(AdRequest.Builder().build())
    }
}

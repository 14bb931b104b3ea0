/*
 * Adapts AdMob load callbacks to ContinueAction, with isNew choosing the path: 1 clears
 * AdHolder.isLoading and forwards both outcomes, while 0 forwards only failure and needs a
 * non-null listener.
 */
package ads

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdListener(private val listener: ContinueAction?, private val isNew:Int): AdListener() {

    override fun onAdLoaded() {
        if(isNew==1)
        {
            AdHolder.isLoading=false
            Log.e("NativeNew", "native loaded")
            listener?.onAdLoaded()
        }else{
            super.onAdLoaded()
        }
    }
    override fun onAdFailedToLoad(error: LoadAdError) {
        // Any value other than 0, not just 1, takes the else branch and clears the flag.
        when(isNew)
        {
            0->
            {
                listener!!.onAdFailed()
                Log.e("Ads", "Native failed: " + error)
            }
            else->
            {
                AdHolder.isLoading=false
                listener?.onAdFailed()
            }
        }
    }
}

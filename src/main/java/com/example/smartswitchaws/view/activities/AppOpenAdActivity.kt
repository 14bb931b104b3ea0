/*
 * Shows a holding screen while an app-open ad plays, then finishes itself. It closes half a second
 * after an AdState event reports the ad dismissed or failed, or 3 seconds after creation,
 * whichever comes first. Events come from the default EventBus and are delivered on the main
 * thread, only while the activity sits between onStart and onStop. The back key is swallowed, so
 * the user cannot leave early.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import ads.AdState
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitchaws.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppOpenAdActivity : AppCompatActivity() {
    /**
     * Created in onCreate, before onStart registers with EventBus, so it is always set when
     * onMessageEvent posts to it.
     */
    lateinit var handler: Handler
    /**
     * Starts true and turns false on the first AdState event of any kind; here it is only logged.
     */
    @JvmField var adPending = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_open_ad)
        handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
        }, 500L)
        // Upper bound: the activity finishes 3000 ms after creation even if no ad event ever
        // arrives.
        handler.postDelayed({
            closeActivity()
        }, 3000L)
    }


    /**
     * No call to super, so back presses are ignored.
     */
    override fun onBackPressed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdState) {
        Log.e("TESTTAG", "AppOpenAdActivity $adPending")
        adPending = false
        when (event) {
            AdState.AD_DISMISSED -> {
                handler.postDelayed({
                    closeActivity()
                }, 500L)
                Log.e("TESTTAG", "handler2 half sec")
            }
            AdState.AD_FAILED -> {
                handler.postDelayed({
                    closeActivity()
                }, 500L)
            }
            // Loading or showing needs no action; the activity waits for dismissal, failure or the
            // timeout.
            AdState.AD_LOADED,
            AdState.AD_SHOWED -> {}
        }
    }


    private fun closeActivity() {
        finish()
    }


    override fun onPause() {
        super.onPause()
        // A fresh Runnable is passed here, so no pending callback matches it
        handler.removeCallbacks {
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so this subscriber only receives events while the
        // activity is started.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        Log.e("TESTTAG", "ONSTOP")
    }

    companion object {
        /** Read by app.listeners.AppOpenAdCloser (a class-initialisation read R8 left); no state. */
        const val DEFAULT_CODE = 0
    }
}

package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.dispatch.ActivityRunnable
import app.listeners.ActivityHost
import com.example.smartswitchaws.R
import databinding.ActivityFirstBinding

/**
 * A trampoline in front of the launcher screen: it shows its empty first layout, and as soon as
 * it is up ActivityRunnable kind 10 starts StartActivity and finishes it, so back never returns
 * here.
 */
class FirstActivity : ActivityHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityFirstBinding>(this, R.layout.activity_first)
        // Posted so that onCreate finishes and the layout is set before the switch to
        // StartActivity.
        Handler(Looper.getMainLooper()).post(ActivityRunnable(this, 10))
    }
}

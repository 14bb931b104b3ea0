/*
 * Forwards a launcher shortcut tap to the screen it names, then closes itself. When
 * ViewExtensions.shortcutFlowEnabled is set, the "shortcutId" extra picks the target. The file
 * transfer, phone clone and remote upload targets open with a slide animation and log an
 * EventLogger event. The uninstall target opens with no animation. When the flag is off, both
 * launch extras are handed unchanged to StartActivity, which then does the routing.
 */
package com.example.smartswitchaws.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityOptionsCompat
import app.util.EventLogger
import app.util.ViewExtensions
import com.example.smartswitchaws.R

class ShortcutTempActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the intent has no such extra, and null matches no branch of the when below.
        val shortcutId = intent.getStringExtra("shortcutId")
        if (ViewExtensions.shortcutFlowEnabled){
                Log.e("TAG", "onCreate: comming into this", )
        when (shortcutId) {
            "file_trasnfer_send" -> {
                // The first resource animates the incoming screen and the second animates this one
                // leaving. The animation takes effect only because options.toBundle() is passed to
                // startActivity.
                var options = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                )
                // This opens the same screen as "remote_up", but with remote_transfer false and an
                // explicit category of 0.
                startActivity(
                    Intent(
                        this,
                        DataSelectionActivity::class.java
                    ).putExtra("category", 0)
                        .putExtra("remote_transfer", false)
                    , options.toBundle()
                )

                EventLogger(this).logEvent("Local_Transfer_Shortcut","true")
                // Only this branch writes PHONE_CLONE, and it writes false. apply() saves
                // asynchronously, so the write is not blocked on.
                val sharedPref = getSharedPreferences("my_prefs", MODE_PRIVATE)

                val editor = sharedPref.edit()
                editor.putBoolean("PHONE_CLONE", false)
                editor.apply()
                // Finishing right after the launch keeps this screen out of the back stack.
                finish()
            }

            "phone_clone" -> {
                var options = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                )
                startActivity(
                    Intent(
                        this,
                        PhoneCloneSendReceive::class.java
                    )
                    ,options.toBundle()
                )
                EventLogger(this).logEvent("Phone_Clone_Shortcut","true")
                finish()
            }

            "remote_up" -> {
                var options = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                )
                // Unlike the local send branch, no category extra is set here.
                startActivity(
                    Intent(
                        this,
                        DataSelectionActivity::class.java
                    ).putExtra("remote_transfer", true)
                    ,options.toBundle()
                )
                EventLogger(this).logEvent("Remote_Upload_Shortcut","true")
                finish()
            }

            "uninstall" -> {

                startActivity(
                    Intent(
                        this,
                        UninstallActivity::class.java
                    )
                )
                finish()

            }
        }
}
        else{
        Log.e("TAG", "starting start: ")
        // Both extras are copied as read, so a missing extra is passed on as null.
        startActivity(
            Intent(
                this,
                StartActivity::class.java
            ).putExtra("launch_source", this.intent?.getStringExtra("launch_source")).putExtra("shortcutId",intent?.getStringExtra("shortcutId"))
        )
        finish()
    }
    }
}

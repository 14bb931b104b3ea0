/*
 * Routes a tap on the consent screen to one of three actions fixed by the mode given at
 * construction. Mode 0 hands the tap to handleConsentClick. Mode 1 opens OnboardingActivity with a
 * custom animation, then dismisses the dialog and finishes the screen. Any other mode only
 * dismisses the privacy dialog.
 */
package app.listeners

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.view.activities.ConsentScreen
import com.example.smartswitchaws.view.activities.OnboardingActivity

class ConsentClickListener(private val screen: ConsentScreen, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> screen.handleConsentClick()
            1 -> {
                screen.startActivity(
                    Intent(
                        screen,
                        OnboardingActivity::class.java
                    ), ActivityOptionsCompat.makeCustomAnimation(
                        screen, 2130772026, 2130772029
                    ).toBundle()
                )
                // This runs after startActivity, so the onboarding launch is already requested
                // when the dialog and this screen close.
                screen.dialog.dismiss()
                screen.finish()
            }

            else -> {
                screen.dialogPrivacy.dismiss()
            }
        }
    }


}

/*
 * Runs a countdown that ticks once a second for one of five screens and writes the time left into
 * that screen's views. The type code set at construction picks both the cast applied to target and
 * the display format, so a type and target that do not match throw a ClassCastException at the
 * first tick. Three secondary constructors pair the home, start and onboarding screens with their
 * type and a fixed duration, while the phone clone screen and the contacts fragment have no such
 * constructor and need the primary one with their own duration.
 */
package app.listeners

import android.content.Context
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import app.media.ContactsFragment
import app.media.RewardResetRunnable
import ads.NativeAdPresenter
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.on_boardings.fragments.OnBoardingActivity1
import com.mbridge.msdk.playercommon.a_2
import java.util.concurrent.TimeUnit

// type picks the owner: 0 home, 1 phone clone, 2 start, 3 onboarding, otherwise the contacts fragment
class ScreenTimer(val type: Int, duration: Long, val target: Any) : CountDownTimer(duration, 1000L) {

    /**
     * Five seconds, shown as whole seconds left on the onboarding screen.
     */
    constructor(activity: OnBoardingActivity1) : this(3, 5000L, activity)

    /**
     * 18 seconds, the same figure that type 2 in onTick divides by to get a percentage.
     */
    constructor(activity: StartActivity) : this(2, 18000L, activity)

    /**
     * Two minutes, shown as hours, minutes and seconds on the home screen.
     */
    constructor(activity: HomeActivity) : this(0, 120000L, activity)

    override fun onFinish() {
        when (type) {
            0 -> {
                val activity = target as HomeActivity
                // Ticks stop before the time left reaches zero, so the display is set to zero
                // here.
                activity.hoursTextView.setText("00")
                activity.minutesTextView.setText("00")
                activity.secondsTextView.setText("00")
                activity.secondDialogLayout.visibility = View.GONE
            }
            1 -> {
                val activity = target as PhoneCloneActivity
                // Clears the stored reward flag and the in-memory one together, so a later launch
                // and the running screen agree; apply writes the preference asynchronously.
                val sp: SharedPreferences = activity.getSharedPreferences(
                    "my_prefs",
                    Context.MODE_PRIVATE
                )
                val editor: SharedPreferences.Editor = sp.edit()
                editor.putBoolean("isRewarded", false)
                editor.apply()
                activity.isPcRewarded = false
                activity.toggleSelection()
                activity.binding.logo.setVisibility(View.VISIBLE)
                activity.binding.llCounter.setVisibility(View.GONE)
                activity.binding.rewardDialog.setVisibility(View.GONE)
                activity.binding.tvCounter.setVisibility(View.GONE)
                activity.binding.ssDialog.setVisibility(View.GONE)
            }
            // Ticks stop before the full 18 000 ms has passed, so 100% is written only here.
            2 -> {
                (target as StartActivity).binding.progressText.setText("100%")
                Log.d("ProgressTimer", "Animation complete!")
            }
            3 -> {
                val activity = target as OnBoardingActivity1
                activity.binding.timerText.setText("0")
                // The ?. skips destroy when NativeAdPresenter holds no ad.
                NativeAdPresenter.nativeAd?.destroy()
                activity.binding.llNative.setVisibility(View.GONE)
            }
            else -> {
                val fragment = target as ContactsFragment
                val activity = fragment.activity
                // fragment.activity is null once the fragment is detached, and then nothing runs;
                // otherwise the reset is posted to the UI thread.
                if (activity != null) {
                    activity.runOnUiThread(RewardResetRunnable(fragment, 1))
                }
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        when (type) {
            0 -> {
                // Example: 119 500 ms gives 119 s, so hours 0, minutes 1 and seconds 59, shown as
                // 00, 01 and 59.
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = totalSeconds % 3600 / 60
                val seconds = totalSeconds % 60
                val activity = target as HomeActivity
                activity.hoursTextView.setText(String.format("%02d", hours))
                activity.minutesTextView.setText(String.format("%02d", minutes))
                activity.secondsTextView.setText(String.format("%02d", seconds))
            }
            1 -> {
                // Minutes are not capped at 59: 65 000 ms gives 1 and 5, shown as 01:05, and 3 720
                // 000 ms shows 62:00.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                val binding = (target as PhoneCloneActivity).binding
                val timeString = String.format("%02d:%02d", minutes, seconds)
                binding.tvCounter.setText(timeString)
            }
            2 -> {
                // Share of the fixed 18 s already elapsed: with 9 000 ms left, 9 000 / 18 000 *
                // 100 gives 50.
                val progress = ((18000L - millisUntilFinished).toFloat() / 18000L * 100).toInt()
                val binding = (target as StartActivity).binding
                val tvProgress = a_2.f(progress, "%")
                binding.progressText.setText(tvProgress)
                Log.d("ProgressTimer", "Progress: $progress%")
            }
            3 -> {
                // Integer division truncates, so 4 999 ms left shows 4.
                val secondsLeft = millisUntilFinished / 1000
                (target as OnBoardingActivity1).binding.timerText.setText(secondsLeft.toString())
            }
            else -> {
                // Same mm:ss format as the phone clone timer, written into the fragment's tvTimer.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                val binding = (target as ContactsFragment).binding
                val timeString = String.format("%02d:%02d", minutes, seconds)
                (binding.tvTimer as TextView).setText(timeString)
            }
        }
    }
}

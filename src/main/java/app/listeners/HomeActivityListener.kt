/*
 * Serves the home screen as two callbacks: one pads a view by the system bar insets and asks for
 * dark status bar icons, and the other takes a finished review-info request and launches the
 * in-app review flow.
 */
package app.listeners

import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.smartswitchaws.view.activities.HomeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

class HomeActivityListener(private val activity: HomeActivity) : OnCompleteListener<ReviewInfo>,
    OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // combined WindowInsetsCompat type mask
        val systemBars = insets.getInsets(647)
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        WindowInsetsControllerCompat(activity.window, v).isAppearanceLightStatusBars = true
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            Log.e("TESTTAG", "requestReviewDialog reviewInfo: $reviewInfo")
            // The activity's review manager and the result are both asserted non-null, so a null
            // in either throws here.
            val flow = activity.reviewManager!!.launchReviewFlow(activity, reviewInfo!!)
            flow.addOnCompleteListener { }
        }

    }


}

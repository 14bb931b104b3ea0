package app.home.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.smartswitchaws.R

/**
 * A page of the transfer help pager (LocalTransferHelpActivity, OnboardingPagerAdapter type 1):
 * the numbered steps on one phone for the way of moving data that the help screen was opened
 * for. The way comes from the screen's "user_from" extra, read as the screen reads it for its
 * title: "share_nearby", "remote", anything else phone clone.
 */
abstract class TransferHelpPageFragment : Fragment() {

    /** The ways of moving data that the help screen explains, with the icon of each. */
    enum class Way(val icon: Int) {
        NEARBY(R.drawable.ic_local_transfer_shortcut),
        REMOTE(R.drawable.ic_remote_upload_shortcut),
        PHONE_CLONE(R.drawable.ic_phone_clone_shortcut);

        companion object {
            /**
             * A null, missing or unknown value falls back to PHONE_CLONE. The help never fails to
             * pick a way.
             */
            fun fromUserFrom(userFrom: String?): Way = when (userFrom) {
                "share_nearby" -> NEARBY
                "remote" -> REMOTE
                else -> PHONE_CLONE
            }
        }
    }

    /** The heading of this page for [way] (string resource). */
    protected abstract fun titleFor(way: Way): Int

    /** The steps of this page for [way] (string-array resource), in order. */
    protected abstract fun stepsFor(way: Way): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transfer_help_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read from the host activity's intent at view creation. With no activity the extra is
        // null, which also gives PHONE_CLONE.
        val way = Way.fromUserFrom(activity?.intent?.getStringExtra("user_from"))
        view.findViewById<ImageView>(R.id.helpPageIcon).setImageResource(way.icon)
        view.findViewById<TextView>(R.id.helpPageTitle).setText(titleFor(way))
        // Steps ["Open the app", "Tap Send"] become "1. Open the app\n\n2. Tap Send". An empty
        // array leaves the steps text empty.
        view.findViewById<TextView>(R.id.helpPageSteps).text = numberedSteps(resources.getStringArray(stepsFor(way)))
    }

    /** "1. first step", "2. second step", … with a blank line between the steps. */
    private fun numberedSteps(steps: Array<String>): String =
        steps.mapIndexed { index, step -> "${index + 1}. $step" }.joinToString("\n\n")
}

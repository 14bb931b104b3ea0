package screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.listeners.HomeActionHandler
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.SettingActivity

/**
 * The home screen's menu tab: a row per tool. Phone clone goes the way of the home screen's clone
 * button (interstitial, then the clone screen); the history rows open HistoryScreen on the local
 * or the remote history; the cloud vault asks for sign-in first when no user is stored; help and
 * settings open their screens.
 */
class MenuFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row id must exist in fragment_menu; a missing one fails here, when the view is
        // created, rather than on tap.
        view.findViewById<View>(R.id.phoneCloneItem).setOnClickListener { openPhoneClone() }
        // Any value other than "RemoteTransfer" gives the local history; "DataTransfer" is simply
        // the one passed.
        view.findViewById<View>(R.id.historyItem).setOnClickListener { openHistory("DataTransfer") }
        view.findViewById<View>(R.id.remoteHistoryItem).setOnClickListener { openHistory("RemoteTransfer") }
        view.findViewById<View>(R.id.cloudVaultItem).setOnClickListener { openCloudVault() }
        view.findViewById<View>(R.id.helpItem).setOnClickListener {
            startActivity(Intent(requireContext(), HelpActivity::class.java))
        }
        view.findViewById<View>(R.id.settingsItem).setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
    }

    private fun openPhoneClone() {
        // The ad step needs a HomeActivity host; any other host takes the direct branch below.
        val home = activity as? HomeActivity
        if (home != null) {
            HomeActionHandler(home, 1).invoke()
        } else {
            // Outside the home screen there is no ad step: the clone screen opens directly.
            requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("PHONE_CLONE", true).apply()
            // apply() updates the in-memory preferences at once, so the clone screen started next
            // already sees PHONE_CLONE as true.
            startActivity(Intent(requireContext(), PhoneCloneSendReceive::class.java))
        }
    }

    /** navigation is HistoryScreen's extra: "RemoteTransfer" or any other value for local. */
    private fun openHistory(navigation: String) {
        startActivity(Intent(requireContext(), HistoryScreen::class.java).putExtra("navigation", navigation))
    }

    /** A stored user that is empty or the text "null" counts as signed out, as on the home tab. */
    private fun openCloudVault() {
        // A missing key reads as "", so a user who never signed in is sent to LoginActivity.
        val user = requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString("user", "")
        val target = if (user.isNullOrEmpty() || user == "null") LoginActivity::class.java else CloudVaultActivity::class.java
        startActivity(Intent(requireContext(), target))
    }
}

/*
 * Closes a screen's privacy dialog when the back key reaches it, with one listener class serving
 * seven screens chosen by kind. The host is cast to the screen type that matches kind, so a kind
 * that disagrees with the host's actual class throws ClassCastException on the first key event.
 * Kinds 0 to 5 each name one screen, and any other value falls to PremiumScreenNew.
 */
package app.quabebex.lambdas

import android.content.DialogInterface
import android.view.KeyEvent
import app.listeners.ActivityHost
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.ConsentScreen
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew

class DialogKeyListener(
    private val owner: ActivityHost,
    private val kind: Int
) : DialogInterface.OnKeyListener {

    // Key code 4 is the back key: it closes the privacy dialog of the owning screen.
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        val host = owner
        when (kind) {
            0 ->
                if (keyCode == 4)
                    (host as PurchaseStorageActivity).dialogPrivacy.dismiss()
                else PurchaseStorageActivity.defaultFlag

            1 ->
                if (keyCode == 4)
                    (host as CommonSaleActivity).dialogPrivacy.dismiss()
                else CommonSaleActivity.DEFAULT_FLAG

            2 ->
                if (keyCode == 4)
                    (host as ConsentScreen).dialogPrivacy.dismiss()
                else ConsentScreen.defaultFlag

            3 ->
                if (keyCode == 4)
                    (host as NewYearSaleActivity).dialogPrivacy.dismiss()
                else NewYearSaleActivity.DEFAULT_FLAG

            4 ->
                if (keyCode == 4)
                    (host as PremiumScreen2).dialogPrivacy.dismiss()
                else PremiumScreen2.defaultIndex

            5 ->
                if (keyCode == 4)
                    (host as PremiumScreenLatest).dialogPrivacy.dismiss()
                else PremiumScreenLatest.initialState

            else ->
                if (keyCode == 4)
                    (host as PremiumScreenNew).dialogPrivacy.dismiss()
                else PremiumScreenNew.zero
        }
        // False is returned for every key, so the event is never reported as consumed and the
        // dialog's normal key handling still runs.
        return false
    }

}

package app.quabebex.lambdas

import app.home.actions.CollectFileInfoCoroutine
import app.premium.OfferDialogFragment
import app.premium.PurchaseDialogFragment
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.fragments.DataSelectionFragment
import com.example.smartswitchaws.view.activities.JoinHotspotActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import databinding.OfferDialogBinding
import databinding.PurchaseDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import scanner.ScannerBinding

/**
 * No-argument action of a screen, chosen by [lambdaKind] and run on [owner]. Kinds 8, 20 and 21
 * inflate a screen's view binding for its lazy binding property (so T is that binding); kinds 1
 * and 3 are button actions run through bindClickListener.
 */
class SwitchLambda<T>(
    val owner: Any,
    val lambdaKind: Int,
) : () -> T {

    /**
     * The owner's type must match lambdaKind, or the cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        // The cast to T is unchecked. A caller whose T does not match the kind's result fails only
        // where it uses the value, not here.
        return when (lambdaKind) {
            // LoginActivity's sign-in button: Google's account picker, whose result
            // onActivityResult takes under request code 9001.
            1 -> {
                val activity = owner as LoginActivity
                // The ID token is requested for the web client id, so the sign-in result carries a
                // token for that server client.
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
                @Suppress("DEPRECATION")
                activity.startActivityForResult(
                    GoogleSignIn.getClient(activity, options).signInIntent,
                    9001
                )
                // Button kinds return Unit, so their T is Unit.
                Unit
            }

            // DataSelectionFragment's send button: saves the selection for the local transfer
            // and opens the connection screen, off the main thread.
            3 -> {
                val fragment = owner as DataSelectionFragment
                // The job runs in a fresh IO scope, so leaving the fragment does not cancel it.
                CoroutineScope(Dispatchers.IO).launch { CollectFileInfoCoroutine(fragment) }
                Unit
            }

            // Any kind other than 1, 3, 8 and 20 falls to the offer dialog, so its owner must then
            // be an OfferDialogFragment.
            8 -> ScannerBinding.inflate((owner as JoinHotspotActivity).layoutInflater)

            20 -> PurchaseDialogBinding.inflate((owner as PurchaseDialogFragment).layoutInflater)

            else -> OfferDialogBinding.inflate((owner as OfferDialogFragment).layoutInflater)
        } as T
    }
}

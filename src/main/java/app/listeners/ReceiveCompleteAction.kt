package app.listeners

import app.permissions.ContactPermissionRequester
import com.bumptech.glide.AuthProvider
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched in the receive screen's lifecycle scope once ConnectionChecker found a connection:
 * goes on with the download by key. The Cognito client is set up, and the signed-in Firebase
 * user (a guest, signed in here, when the user has not signed in) goes to ReceiveDataCallback,
 * which exchanges the user's ID token for the Cognito sign-in that the download runs under; with
 * no signed-in user it ends there. kind is the number of this
 * step among the screen's merged coroutine bodies (1 is the download's) and is not used.
 *
 * It is the compiled form of a suspend block, as the launcher takes it: the body never suspends,
 * so invoke runs it at once and returns its result instead of COROUTINE_SUSPENDED.
 */
class ReceiveCompleteAction(
    private val activity: ReceiveDataActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        ContactPermissionRequester.initialize(activity.applicationContext)
        val auth = AuthProvider.firebaseAuth
        // Only with Firebase present and nobody signed in is a guest signed in first.
        if (auth != null && auth.currentUser == null) {
            // A user who has not signed in with Google goes on as a guest.
            auth.signInAnonymously().addOnCompleteListener { ReceiveDataCallback(activity, 1).invoke(auth.currentUser) }
        } else {
            // An existing user, from Google or an earlier guest sign-in, goes on at once. With no
            // Firebase auth the user is null.
            ReceiveDataCallback(activity, 1).invoke(auth?.currentUser)
        }
        return Unit
    }
}

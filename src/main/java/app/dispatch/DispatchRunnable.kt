/*
 * Carries an integer opcode and two untyped slots, and when run casts the slots to the types the
 * chosen branch expects and performs one action. The actions include finishing a scheduler job,
 * loading a stored App Check token, completing task sources, applying thread settings, updating
 * stores, showing error UI, refreshing plan lists and forwarding to SDK helpers. The three fields
 * are set once in the constructor and never validated, so a slot whose type does not fit the
 * opcode fails with ClassCastException only when run is called.
 */
package app.dispatch

import transports.ActivityBinding
import components.DeferredProvider
import components.PendingProviders
import com.google.firebase.components.Lazy
import appcheck.AppCheckLogger
import appcheck.AppCheckManager
import appcheck.AppCheckToken
import com.google.firebase.appcheck.AppCheckTokenResult
import appcheck.AppCheckTokenType
import androidx.core.content.res.ResourcesCompat
import fcm.FcmTokenHolder
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import concurrent.ResultSource
import concurrent.ThreadConfig
import futures.ResultSink
import holders.TaskHolder
import flags.FlagStore
import updates.PendingUpdate
import lists.ListStore
import reporting.ScheduleTask
import app.home.actions.PeerViewModel
import tasks.TaskRunner
import billing.PlanController
import logging.LogUtils
import app.backup.AnimationState as UiUtils
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportRuntime
import database.TokenChangeListener as TokenListener
import android.app.Dialog
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.StrictMode
import android.util.Log
import android.widget.ImageView
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.category.Category
import com.amplifyframework.storage.StorageException
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.vungle.ads.N
import com.vungle.ads.internal.d_2
import com.vungle.ads.internal.downloader.i_2
import com.vungle.ads.internal.load.c_2
import com.vungle.ads.internal.m_2
import com.vungle.ads.m0_2
import com.vungle.ads.r_2
import com.vungle.ads.u_2
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runnable that performs one of several actions on [target] and [argument],
 * selected by [opcode].
 */
class DispatchRunnable : Runnable {
    /**
     * Values 0 through 28 each have their own branch in run. Every other value, including
     * negatives, falls to the final else branch.
     */
    val opcode: Int
    /**
     * Both slots are typed Any? so a single class can serve every action; each branch's casts
     * define what it requires.
     */
    val target: Any?
    val argument: Any?

    constructor(opcode: Int, target: Any?, argument: Any?) {
        this.opcode = opcode
        this.target = target
        this.argument = argument
    }

    /**
     * The generic casts to TaskCompletionSource, Provider and Callback cannot be checked at
     * runtime, so the warning is silenced for the whole method.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            // Passing false tells the scheduler that the job does not need to be rescheduled.
            0 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            1 -> {
                val manager = target as AppCheckManager
                val tag = AppCheckLogger.instance.tag
                val prefs: Lazy<SharedPreferences> = manager.storageHelper.sharedPreferences
                // A token is rebuilt only when both the type name and the raw token are stored; if
                // either is missing, nothing is parsed and cachedToken is left as it was.
                val type = (prefs.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val rawToken = (prefs.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var token: AppCheckToken? = null
                if (type != null && rawToken != null) {
                    try {
                        // valueOf throws IllegalArgumentException for a name that is not an enum
                        // constant. For example, a stored type of "FOO" reaches the catch below,
                        // both keys are removed and token stays null.
                        token = when (AppCheckTokenType.valueOf(type)) {
                            AppCheckTokenType.DEFAULT_APP_CHECK_TOKEN -> AppCheckToken.parseDefault(rawToken)
                            AppCheckTokenType.UNKNOWN_APP_CHECK_TOKEN -> AppCheckToken.parseUnknown(rawToken)
                            else -> {
                                // Any enum constant other than the two handled ones is logged and
                                // yields no token rather than failing.
                                Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                                null
                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(
                            tag,
                            "Failed to parse TokenType of stored token  with type [" + type +
                                "] with exception: " + e.message,
                            null
                        )
                        // Drop the stored token that could not be parsed.
                        (prefs.get() as SharedPreferences).edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                            .apply()
                    }
                }
                // The completion source below is set to null whether or not a token was found, so
                // a waiter learns only that loading has finished.
                if (token != null) {
                    manager.cachedToken = token
                }
                (argument as TaskCompletionSource<Any?>).setResult(null)
            }
            2 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            3 -> {
                val provider = target as DeferredProvider
                val newProvider = argument as Provider<Any?>
                // Comparing delegate with the EMPTY sentinel detects whether a provider was
                // already supplied; a second call throws instead of replacing it.
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler: Deferred.DeferredHandler<Any?>
                // The pending handler is taken and cleared, and the delegate is set, under the
                // provider's monitor. The handler is then invoked after the lock is released, so
                // its code never runs while that monitor is held.
                synchronized(provider) {
                    handler = provider.handler
                    provider.handler = null
                    provider.delegate = newProvider
                }
                handler.handle(newProvider)
            }
            4 -> {
                val set = target as PendingProviders
                val provider = argument as Provider<Any?>
                // The set's monitor makes the null check on values and the add a single step
                // against other callers that lock the same set.
                synchronized(set) {
                    // Until the values are created, providers are kept pending.
                    if (set.values == null) {
                        set.pendingProviders.add(provider)
                    } else {
                        // Once values exist, the provider is resolved at once with get() and only
                        // the produced value is stored.
                        set.values.add(provider.get())
                    }
                }
            }
            5 -> (target as TaskRunner).process(argument as Intent)
            6 -> {
                val completion = argument as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    // Tasks.await blocks this thread until the messaging token task finishes, and
                    // it throws on the main thread. Failures, including a failed token task that
                    // surfaces as ExecutionException, are passed to setException.
                    completion.setResult(com.google.android.gms.tasks.Tasks.await(messaging.token))
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            7 -> {
                val completion = argument as TaskCompletionSource<Any?>
                val computation = target as Callable<*>
                try {
                    // Any Exception thrown by call() fails the completion source, while a normal
                    // return, including null, becomes its result.
                    completion.setResult(computation.call())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            8 -> {
                val config = target as ThreadConfig
                // Priority and StrictMode policy are applied to the current thread before the
                // wrapped runnable runs, so that runnable executes under both. A null policy
                // leaves the thread's existing policy in place.
                android.os.Process.setThreadPriority(config.priority)
                val policy = config.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            9 -> {
                val callable = target as Callable<*>
                val future: ResultSink = (argument as TaskHolder).future as ResultSource
                try {
                    // Works the same way as opcode 7, except that the outcome goes to the future
                    // held by the TaskHolder instead of a TaskCompletionSource.
                    future.complete(callable.call())
                } catch (e: Exception) {
                    future.fail(e)
                }
            }
            10 -> {
                // The dialog is shown only while the view model reports isAdded; otherwise the
                // branch does nothing.
                if ((target as PeerViewModel).isAdded) {
                    val dialog = argument as Dialog
                    dialog.show()
                    dialog.show()
                }
            }
            // Records FALSE under the key given in argument.
            11 -> (target as FlagStore).put(argument as String, java.lang.Boolean.FALSE)
            12 -> {
                val update = target as PendingUpdate
                (update.store as ListStore).putList(update.key as String, argument as List<*>)
            }
            13 -> {
                // Opcodes 13 and 14 follow one pattern: log the exception message, show a toast
                // with a string resource and close the activity, so the user leaves the screen
                // after the failure.
                LogUtils.logWithPrefix("onSignInSuccess: Auth Exception: ", (target as AuthException).message, "TAG")
                val activity = argument as ReceiveDataActivity
                val message: String = activity.getString(2132017232)
                UiUtils.showToast(activity, message, 2131231006)
                activity.finish()
            }
            14 -> {
                LogUtils.logWithPrefix("onFileDownloadFailure: ", (target as StorageException).message, "TAG")
                val activity = argument as ReceiveDataActivity
                val message: String = activity.getString(2132017387)
                UiUtils.showToast(activity, message, 2131231006)
                activity.finish()
            }
            15 -> {
                val plans = target as ArrayList<*>
                val activity = argument as SubscriptionPlansActivity
                try {
                    // An empty list leaves the current products untouched. filterIsInstance drops
                    // any element that is not ProductDetails, so a mixed list of three items with
                    // one ProductDetails keeps just that one.
                    if (!plans.isEmpty()) {
                        activity.products.clear()
                        activity.products = ArrayList(plans.filterIsInstance<ProductDetails>())
                        SubscriptionPlansActivity.refreshPlans(activity)
                    }
                } catch (e: Exception) {
                    // Failures while refreshing the plan list are ignored.
                }
            }
            16 -> {
                val task = target as ScheduleTask
                try {
                    val transport: ActivityBinding = task.transport
                    val priority = Priority.HIGHEST
                    // withPriority returns a copy of the transport context at HIGHEST priority;
                    // the uploader is then called with that copy and 1 as its second argument.
                    val context = (transport.transportContext as TransportContext).withPriority(priority)
                    TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1)
                } catch (e: Exception) {
                    // Best effort; the latch is released either way.
                }
                (argument as CountDownLatch).countDown()
            }
            17 -> {
                val queue = target as androidx.lifecycle.o_2
                val runnable = argument as Runnable
                // offer returns false when the runnable cannot be added, and the exception then
                // propagates out of run, so the call after it is skipped.
                if (!queue.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.a()
            }
            18 -> {
                val plans = target as ArrayList<*>
                val controller = argument as PlanController
                try {
                    if (!plans.isEmpty()) {
                        controller.planList.clear()
                        // Unlike opcode 15, toMutableList copies every element with no type
                        // filtering.
                        controller.planList = plans.toMutableList()
                        PlanController.refreshPlans(controller)
                    }
                } catch (e: Exception) {
                    // Failures while refreshing the plan list are ignored.
                }
            }
            19 -> {
                // Opcodes 19 and 20 deliver a token to the same listener type from two different
                // result holders.
                val token = (argument as AppCheckTokenResult).token
                (target as TokenListener).onTokenChanged(token)
            }
            20 -> {
                val token = (argument as FcmTokenHolder).token
                (target as TokenListener).onTokenChanged(token)
            }
            // The outcome of deleting the user reaches the caller only through the supplied
            // callback.
            21 -> (target as AWSMobileClient).deleteUser(argument as Callback<Void>)
            // The category is initialized with the Context passed in argument.
            22 -> (target as Category<*>).initialize(argument as Context)
            // Opcodes 23 to 28 only cast the slots and forward them to static helpers on the cast
            // types.
            23 -> r_2.a(target as r_2, argument as m0_2)
            24 -> {
                val payload = argument as m0_2
                u_2.a.b(target as u_2, payload)
            }
            25 -> {
                val payload = argument as m0_2
                N.b.c(target as N, payload)
            }
            26 -> {
                val bitmap = argument as Bitmap
                N.d.a(target as ImageView, bitmap)
            }
            27 -> {
                val payload = argument as m0_2
                d_2.a.e(target as d_2, payload)
            }
            28 -> m_2.a(target as m_2, argument as m0_2)
            else -> {
                // Any opcode without its own branch ends here, so an unexpected value fails with
                // ClassCastException unless the slots happen to hold these two types.
                val request = argument as i_2
                c_2.c.b(target as c_2, request)
            }
        }
    }
}

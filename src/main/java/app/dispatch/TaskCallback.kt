/*
 * Implements many single-method library and app callback interfaces in one class, where each
 * interface method casts owner and payload to the types its branch expects. Methods with more than
 * one branch pick it from kind, so the creator must pair kind with matching owner and payload
 * objects or the casts throw ClassCastException. The work covers event store batch loading and
 * deletion, Firebase component creation, remote config fetch and real-time connection handling,
 * reward and permission UI updates, token callbacks and billing price loading. Billing chains two
 * instances: a kind 16 response starts a second product query whose kind 17 callback carries the
 * first product list forward.
 */
package app.dispatch

import app.ads.AdNextStep
import app.async.ViewStyler
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import app.backup.AnimationState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import app.billing2.BillingManager
import app.billing2.PurchaseCallback
import androidx.collection.ArrayMap
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.android.ump.FormError
import com.google.android.ump.ConsentInformation
import com.bumptech.glide.load.Key
import java.security.MessageDigest
import app.eventstore.EventMetadata
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import app.eventstore.EventSource
import app.eventstore.EventStore
import app.handler.ViewInsetsHelper
import app.info.AppInfoValue
import app.listeners.DialogRunnable
import app.listeners.InsetsConsentListener
import app.listeners.ReceiveStatusRunnable
import app.listeners.ZipSignInCallback
import app.media.ContactsFragment
import app.media.StoragePermissionFragment
import app.platform.VersionExtractor
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.remoteconfig.internal.ConfigCache
import app.remoteconfig.internal.ConfigFetchManager
import com.google.firebase.remoteconfig.internal.ConfigContainer
import app.remoteconfig.internal.FetchStatusStore
import app.remoteconfig.internal.HttpConfigFetcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.messaging.EnhancedIntentService
import app.tasks.TaskCache
import app.util.DateUtils
import com.google.android.datatransport.runtime.TransportContext
import app.util.ViewExtensions
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.ZipActivity
import com.google.android.gms.common.util.Clock
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Environment
import android.os.Trace
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.internal.Ref

/**
 * Multi-purpose callback; [kind] selects which behaviour an instance carries out,
 * [owner] and [payload] hold the objects that behaviour works on.
 */
class TaskCallback(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
) : SynchronizationGuard.CriticalSection<Any?>, EventSource, Key, OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    ComponentFactory<Any?>, SuccessContinuation<Any?, Any?>,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    AdNextStep, ProductDetailsResponseListener, ActivityResultCallback<ActivityResult> {

    /**
     * Feeds owner's key bytes and then payload's into the same digest, so the order matters:
     * swapping owner and payload yields a different cache key.
     */
    override fun updateDiskCacheKey(listener: MessageDigest) {
        (owner as Key).updateDiskCacheKey(listener)
        (payload as Key).updateDiskCacheKey(listener)
    }


    /**
     * Receives an open database, with owner as the EventStore and payload as the TransportContext,
     * and returns at most loadBatchSize events with their metadata attached.
     */
    override fun apply(result: Any?): Any? {
        val database = result as SQLiteDatabase
        val store = owner as EventStore
        val query = store.config
        // This cap bounds the first load, and the loop below spends whatever room is left after
        // it.
        val maxEvents = query.loadBatchSize

        val opts = payload as TransportContext

        // First, fill as much of the packet as we can with events for this filter.
        val events = store.loadEvents(database, opts, maxEvents)

        // Second, for each of the remaining priorities fill out the rest of the packet.
        for (priority in Priority.values()) {
            // Events at the context's own priority were loaded by the first query, so loading them
            // again here would add duplicates.
            if (priority == opts.priority) {
                continue
            }

            // With a batch size of 200 and 150 events from the first pass, the next priority may
            // add up to 50. If it fills them, the next iteration sees 0 and stops.
            val remaining = query.loadBatchSize - events.size
            if (remaining <= 0) {
                break
            }
            // Keeps the same transport context but swaps in the priority being visited.
            val filter = opts.withPriority(priority)
            events.addAll(store.loadEvents(database, filter, remaining))
        }

        // Fill out all the associated event metadata.
        val metadata = HashMap<Long, MutableSet<EventMetadata>>()

        // Builds the id filter with commas only between ids, so ids 4, 7 and 9 give "event_id IN
        // (4,7,9)".
        val selection = StringBuilder("event_id IN (");
        for (j in 0 until events.size) {
            selection.append(events[j].id);
            if (j < events.size - 1) {
                selection.append(',');
            }
        }
        selection.append(')');

        // Fetches the metadata for all loaded events in one query, not one query per event.
        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            selection.toString(), null, null, null, null
        );
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0);
                // Rows are grouped by event id, and each id's set is created when its first row
                // appears.
                var metadataList = metadata[id];
                if (metadataList == null) {
                    metadataList = HashSet();
                    metadata[id] = metadataList;
                }
                metadataList.add(
                    EventMetadata(
                        cursor.getString(1),
                        cursor.getString(2)
                    )
                );
            }
        } finally {
            cursor.close();
        }

        // A list iterator lets each event be replaced in place, which keeps the list order and
        // size unchanged.
        val listIterator = events.listIterator()
        while (listIterator.hasNext()) {
            val event = listIterator.next()

            // Events with no metadata rows are left exactly as loaded.
            if (!metadata.containsKey(event.id)) {
                continue
            }

            // The stored event is rebuilt with the extra metadata rather than changed in place.
            val builder = event.event.toBuilder()

            for (data in metadata[event.id]!!) {
                builder.addMetadata(data.name, data.value)
            }

            // Replaces the current element with a new PersistedEvent that has the same id and
            // context.
            listIterator.set(
                PersistedEvent.create(
                    event.id,
                    event.transportContext,
                    builder.build()
                )
            )
        }

        // The result lists the requested priority's events first, followed by the other priorities
        // in Priority.values() order.
        return events
    }

    override fun create(c: ComponentContainer): Any? {
        // Kind 6 pairs the owner string with a value read from the device or package. Any other
        // kind wraps a component's factory in a trace section.
        if (kind == 6) {
            val context = c.get(Context::class.java) as Context

            // The VersionExtractor's kind picks the value: 11 gives the form factor, 10 the
            // minimum SDK, 9 the target SDK and any other kind the installer package name.
            val version = when ((payload as VersionExtractor).kind) {
                11 -> {
                    val sdkInt = Build.VERSION.SDK_INT
                    // Features are tested in order and the first match wins. The embedded feature
                    // is only queried on API 26 and later, and a device matching none falls
                    // through to the last branch.
                    if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                    else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                    else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                    else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                    else ""
                }
                // orEmpty turns a missing applicationInfo into an empty string instead of a null
                // value.
                10 -> context.applicationInfo?.minSdkVersion?.toString().orEmpty()
                9 -> context.applicationInfo?.targetSdkVersion?.toString().orEmpty()
                else -> context.packageManager
                    .getInstallerPackageName(context.packageName)
                    ?.replace(' ', '_')?.replace('/', '_')
                    .orEmpty()
            }
            return AppInfoValue(owner as String, version)
        } else {
            // Here owner names the trace section and payload is the component whose factory does
            // the real work.
            val sectionName = owner as String
            val session = payload as Component<*>
            try {
                // endSection sits in finally, so the section is closed even when the factory
                // throws, which keeps begin and end paired on this thread.
                Trace.beginSection(sectionName)
                return session.factory.create(c)
            } finally {
                Trace.endSection()
            }
        }
    }

    override fun execute(): Any? {
        // Kind 0 deletes the events whose ids are in payload. Any other kind records dropped-event
        // counts from a map.
        if (kind == 0) {
        val batch = owner as EventBatch
        val store = batch.eventStore as EventStore
        val pendingPayloads = payload as Iterable<*>
        // Skips the statement entirely when there are no ids, so no empty IN list is ever sent.
        if (pendingPayloads.iterator().hasNext()) {
            val delete =
                "DELETE FROM events WHERE _id in " + EventStore.toIdList(
                    pendingPayloads
                )
            store.database().compileStatement(delete).execute()
        }
        return null
        } else {
        val sink = owner as EventBatch
        // Each entry maps a string key to an Int count, so an entry of "x" to 3 records 3 drops
        // with the INVALID_PAYLOD reason under "x".
        for (entry in (payload as HashMap<*, *>).entries) {
            (sink.healthStore as EventStore).recordDropped(
                (entry.value as Int).toLong(),
                LogEventDropped.Reason.INVALID_PAYLOD,
                entry.key as String
            )
        }
        return null
        }
    }

    /**
     * Ignores the incoming result. The payload container is what gets cached and returned, each
     * time wrapped as an already completed task.
     */
    override fun then(result: Any?): Task<Any?> {
        val cache = owner as ConfigCache
        val values = payload as ConfigContainer
        // Writes cachedTask under the cache's monitor, so the write is ordered with any other code
        // that locks the same cache object.
        synchronized(cache) {
            cache.cachedTask = Tasks.forResult(values)
        }
        return Tasks.forResult(values)
    }

    override fun grantReward() {
        // Kind 12 rewards the phone-clone activity. Any other kind falls through to the contacts
        // fragment branch below.
        if (kind == 12) {
            val dialog = payload as Dialog
            val activity: PhoneCloneActivity = owner as PhoneCloneActivity

            // Hands the dialog to DialogRunnable, with code 0, on the UI thread.
            activity.runOnUiThread(DialogRunnable(dialog, 0))
            // The reward is kept as an in-memory flag and also persisted under "isPCRewarded".
            activity.isPcRewarded = true

            val sharedPref = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            sharedPref.edit().putBoolean("isPCRewarded", true).apply()
            // The click happens after the flag is set, so the button's own handler sees the
            // rewarded state.
            activity.binding.rewardButton.performClick()

            // Save the expiry time in SharedPreferences
            val time = LocalDateTime.now()
            // The expiry is now plus the reward period, formatted with the shared expiry
            // formatter.
            val expiryTime = DateUtils.addPeriod(time, DateUtils.rewardPeriod()).format(DateUtils.expiryFormatter())
            val sharedPref2 = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            // apply() updates the in-memory preferences at once, so checkRewardExpiry, called
            // next, can already read the new value.
            sharedPref2.edit().putString("pcRewardExpiryTime", expiryTime).apply()

            // Check for reward expiry
            activity.checkRewardExpiry()

            // Shows the reward icon, banner and text, and hides the reward layout.
            activity.binding.rewardIcon.visibility = View.VISIBLE
            activity.binding.rewardIcon.setImageResource(R.drawable.reward)
            activity.binding.rewardBanner.visibility = View.VISIBLE
            activity.binding.rewardText.visibility = View.VISIBLE
            activity.binding.rewardLayout.visibility = View.GONE
            // Returning here keeps the fragment branch below from also running.
            return
        }
        val fragment = owner as ContactsFragment
        val dialog = payload as Dialog

        // The same dialog handling as above, but with DialogRunnable code 2.
        fragment.requireActivity().runOnUiThread(DialogRunnable(dialog, 2))
        fragment.rewarded = true
        fragment.toggleSelected()

        // Save the expiry time in SharedPreferences
        val now = LocalDateTime.now()
        // Stored under "rewardExpiryTime", a different key from the phone-clone reward, so the two
        // rewards expire independently.
        val expiryTime2 = DateUtils.addPeriod(now, DateUtils.rewardPeriod()).format(DateUtils.expiryFormatter())
        val sharedPref1 = fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        sharedPref1.edit().putString("rewardExpiryTime", expiryTime2).apply()

        // Check for reward expiry
        fragment.checkRewardExpiry()

        // Unlike the activity branch, this flag is written after checkRewardExpiry runs, not
        // before it.
        val sharedPref_auto = fragment.requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        sharedPref_auto.edit().putBoolean("isRewarded", true).apply()


        // Shows the reward image, title and subtitle, and hides the animation.
        fragment.binding.rewardImage.setImageResource(R.drawable.reward)
        fragment.binding.rewardImage.visibility = View.VISIBLE
        (fragment.binding.rewardTitle as TextView).visibility = View.VISIBLE
        (fragment.binding.rewardSubtitle as TextView).visibility = View.VISIBLE
        (fragment.binding.rewardAnimation as LottieAnimationView).visibility = View.GONE
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Removes the pending entry under the cache's lock, so a later request for the same
            // key is not matched to this finished task. The task itself is passed through
            // unchanged.
            5 -> {
                val cache = owner as TaskCache
                val key = payload as String
                synchronized(cache) {
                    (cache.pending as ArrayMap<String, Any?>).remove(key)
                }
                return task
            }
            8 -> {
                val options = payload as HashMap<*, *>
                // Delegates to fetchIfExpired with 0L and the payload's option map, and returns
                // whatever task that produces.
                return (owner as ConfigFetchManager).fetchIfExpired(task, 0L, options)
            }
            9 -> {
                // Records the outcome in preferences and then passes the original task along.
                recordFetchStatus(task)
                return task
            }
            else -> {
                // Here payload is the task that opened the real-time connection, and owner is the
                // fetcher whose state is updated.
                val source = payload as Task<*>
                val httpFetcher = owner as HttpConfigFetcher
                val clock: Clock = httpFetcher.clock
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var statusCode: Int? = null
                try {
                    try {
                        // A failed source task is turned into an IOException so it takes the same
                        // catch path as stream errors.
                        if (source.isSuccessful) {
                            val connection = source.result as HttpURLConnection
                            httpFetcher.connection = connection
                            inputStream = connection.inputStream
                            errorStream = connection.errorStream
                            val code = connection.responseCode
                            statusCode = code
                            // Only a 200 response resets retries to 8, clears the backoff and
                            // starts the stream handler listening.
                            if (code == 200) {
                                // Connected: reset retries and backoff, then start listening.
                                synchronized(httpFetcher) {
                                    httpFetcher.retriesRemaining = 8
                                }
                                httpFetcher.metadataStore.setRealtimeBackoff(0, FetchStatusStore.NO_BACKOFF)
                                httpFetcher.streamHandler = httpFetcher.createStreamHandler(
                                    connection
                                )
                                httpFetcher.streamHandler!!.listen()
                            }
                        } else {
                            throw IOException(source.exception)
                        }
                    } catch (exception: IOException) {
                        // In the background the retry count is reset. In the foreground the error
                        // is only logged.
                        if (httpFetcher.inBackground) {
                            synchronized(httpFetcher) {
                                httpFetcher.retriesRemaining = 8
                            }
                        } else {
                            Log.d(
                                "FirebaseRemoteConfig",
                                "Exception connecting to real-time RC backend. Retrying the connection...",
                                exception
                            )
                        }
                    }
                } finally {
                    // Runs even after an exception, so the streams are closed and
                    // connectionRunning is cleared on every path that reaches here.
                    httpFetcher.closeStreams(inputStream, errorStream)
                    synchronized(httpFetcher) {
                        httpFetcher.connectionRunning = false
                    }
                    // Back off and retry unless in background or the status code is not retryable.
                    val shouldRetry = !httpFetcher.inBackground &&
                        (statusCode == null || HttpConfigFetcher.isRetryable(statusCode))
                    if (shouldRetry) {
                        httpFetcher.updateBackoff(
                            Date(
                                clock.currentTimeMillis()
                            )
                        )
                    }
                    // A non-retryable status other than 200 reports failure. A retry-eligible code,
                    // a 200 or no code at all schedules another attempt instead.
                    if (!shouldRetry && statusCode != null && statusCode != 200) {
                        val errorMessage = java.lang.String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            statusCode
                        )
                        // For a 403, the message comes from the saved connection's error body.
                        // Otherwise it is the generic text with the code.
                        val detailedError =
                            if (statusCode == 403) HttpConfigFetcher.parseErrorMessage(httpFetcher.connection!!.errorStream) else errorMessage
                        httpFetcher.notifyFailure()
                    } else {
                        httpFetcher.scheduleRetry()
                    }
                }
                // Cleared after the finally block, so the next attempt does not see this
                // connection or its handler.
                httpFetcher.connection = null
                httpFetcher.streamHandler = null
                // The task completes with null, and the outcome lives only in the fetcher's state.
                return Tasks.forResult(null)
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // Only API 30 and later check all-files access. On older releases the result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val storageFragment = owner as StoragePermissionFragment
            // Checked when returning from the settings screen, since the result code does not show
            // whether access was granted.
            if (Environment.isExternalStorageManager()) {
                storageFragment.permissionViewModel.refresh()
                DataSelectionActivity.isRunning = true
                storageFragment.contentView!!.visibility = View.VISIBLE
                storageFragment.permissionPrompt?.let { it.visibility = View.GONE }
            } else {
                // When access is denied, the prompt is shown, the content is made invisible but
                // keeps its space, and the payload layout is removed from the layout.
                storageFragment.permissionPrompt?.let { it.visibility = View.VISIBLE }
                storageFragment.contentView?.let { it.visibility = View.INVISIBLE }
                (payload as ConstraintLayout).visibility = View.GONE
            }
        }
    }

    /**
     * On failure the consent form is still requested through owner, the error is logged, and a
     * connection message is shown on the StartActivity payload.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        (owner as InsetsConsentListener).loadConsentForm()
        ViewStyler.logMessage("FAILURE ", error.message, "TESTTAG")
        AnimationState.showMessage(payload as StartActivity, "Please check your internet connection", R.drawable.error)
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 4 forwards the intent to the service once the task completes, whether or not it
            // succeeded.
            4 -> {
                val model = owner as EnhancedIntentService
                val intent = payload as Intent
                model.handleIntent(intent)
            }
            13 -> {
                val receiverActivity = payload as ReceiveDataActivity
                Log.e("TAG", "startDownloading04: " + owner as FirebaseUser?)
                try {
                    // Reading result throws when the task failed, so that case reaches the catch
                    // block and posts status 4.
                    val user = (task.result as GetTokenResult).token
                    Log.e("onCreate", "Token retrieved")
                    receiverActivity.runOnUiThread(
                        ReceiveStatusRunnable(receiverActivity, 3)
                    )
                    com.bumptech.glide.f_2.r(
                        user.toString(),
                        ViewInsetsHelper(receiverActivity, 20)
                    )
                } catch (e: Exception) {
                    receiverActivity.runOnUiThread(
                        ReceiveStatusRunnable(receiverActivity, 4)
                    )
                }
            }
            // The shared BooleanRef makes this body run at most once: a first completion sets it
            // and applies, and any later completion sharing the ref does nothing.
            14 -> {
                val counter = owner as Ref.BooleanRef
                if (!counter.element) {
                    counter.element = true
                    if (task.isSuccessful) {
                        val remoteConfig = payload as FirebaseRemoteConfig
                        // Copies four remote config strings into App's static fields, and only
                        // when the fetch succeeded.
                        App.homeInter = remoteConfig.getString("HomeInter")
                        App.successInter = remoteConfig.getString("SuccessInter")
                        App.firstTimeHomeInter = remoteConfig.getString("FirstTimeHomeInter")
                        App.selectDataInter = remoteConfig.getString("SelectDataInter")
                        Log.e("RemoteConfig", "Fetched successfully — cloud_native: ")
                    } else {
                        ViewStyler.logMessage(
                            "Failed to fetch Remote Config values: ",
                            task.exception?.message,
                            "RemoteConfig"
                        )
                    }
                }
            }
            else -> {
                // Passes the token and a ZipSignInCallback for the activity and zip string only on
                // success. A failure is just logged.
                if (task.isSuccessful) {
                    val user = (task.result as GetTokenResult).token
                    val zipActivity = owner as ZipActivity
                    val zip = payload as String
                    com.bumptech.glide.f_2.r(
                        user.toString(),
                        ZipSignInCallback(zipActivity, zip)
                    )
                } else {
                    Log.e("TESTAG", "onSignInFailed: " + task.exception)
                }
            }
        }
    }

    /**
     * Owner supplies the status store and payload supplies the fetch time that is recorded on
     * success.
     */
    private fun recordFetchStatus(task: Task<*>): Task<*> {
        val configFetchHandler = owner as ConfigFetchManager
        val date = payload as Date

        // Success writes status -1 together with the payload date's millis. A throttled failure
        // writes 2, any other failure writes 1, and a failure with no exception returns without
        // writing.
        if (task.isSuccessful) {
            val handler = configFetchHandler.statusStore
            // Every write is made under the store's lock.
            synchronized(handler.lock) {
                handler.prefs.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", date.time).apply()
            }
        } else {
            (task.exception ?: return task).let {
                if (it is FirebaseRemoteConfigFetchThrottledException) {
                    val handler = configFetchHandler.statusStore
                    synchronized(handler.lock) {
                        handler.prefs.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val handler = configFetchHandler.statusStore
                    synchronized(handler.lock) {
                        handler.prefs.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        // Returns the same task so the chain continues with the original outcome.
        return task
    }

    override fun onProductDetailsResponse(result: BillingResult, list: List<ProductDetails>) {
        when (kind) {
            // The first response's list is kept. A second query for the in-app product is then
            // sent, and its kind 17 callback receives that list as owner plus the same
            // PurchaseCallback.
            16 -> {
                val paramsBuilder = QueryProductDetailsParams.newBuilder()
                val product = QueryProductDetailsParams.Product.newBuilder()
                product.setProductId("one_time_purchase")
                product.setProductType("inapp")
                paramsBuilder.setProductList(ViewExtensions.toProductList(product.build()))
                val build = paramsBuilder.build()
                // The BillingResult is not inspected, so the first list is carried forward
                // whatever it holds.
                val purchaseListenerCallback = TaskCallback(17, list, payload as PurchaseCallback?)
                val billingConnection: BillingClient = owner as BillingClient
                billingConnection.queryProductDetailsAsync(build, purchaseListenerCallback)
            }
            else -> {
                // Merges the carried list with this response's list, keeping the first query's
                // products first.
                var arrayList: ArrayList<ProductDetails> = ArrayList<ProductDetails>()
                var oldPurchases: List<ProductDetails> = owner as List<ProductDetails>
                arrayList.addAll(oldPurchases)
                arrayList.addAll(list)
                // If both lists are empty, the callback is never invoked.
                if (arrayList.isNotEmpty()) {
                    for (purchaseEntry in arrayList) {
                        val productType: String = purchaseEntry.productId
                        val planOffers: MutableList<ProductDetails.SubscriptionOfferDetails>? = purchaseEntry.subscriptionOfferDetails
                        // Switches on the id's hash, and each branch re-compares the string before
                        // acting, so a hash match alone never selects a product.
                        when (productType.hashCode()) {
                            -1709764582 -> if (productType == "one_time_purchase") {
                                // The one-time price is only logged and is not stored.
                                var eligibleOffers: ProductDetails.OneTimePurchaseOfferDetails? = purchaseEntry.oneTimePurchaseOfferDetails
                                val lifetimePrice = eligibleOffers?.formattedPrice ?: ""
                                Log.e("TAG", "Lifetime price: $lifetimePrice")
                            }
                            -734561654 -> if (!productType.equals("yearly")) {
                            } else {
                                // Takes the first pricing phase of the first offer. When either is
                                // missing, the price becomes an empty string.
                                var phaseList: List<ProductDetails.PricingPhase>? =
                                    planOffers?.get(0)?.pricingPhases?.pricingPhaseList
                                BillingManager.yearlyPrice =
                                    phaseList?.get(0)?.formattedPrice ?: ""
                            }
                            1236635661 -> if (productType == "monthly") {
                                var phases: List<ProductDetails.PricingPhase>? =
                                    planOffers?.get(0)?.pricingPhases?.pricingPhaseList
                                BillingManager.monthlyPrice = phases?.get(0)?.formattedPrice ?: ""
                            }
                        }
                    }
                    // The callback gets the merged list, and a null callback is simply skipped.
                    val callback: PurchaseCallback? = payload as PurchaseCallback?
                    callback?.onProductsLoaded(arrayList)
                }
            }
        }
    }
}

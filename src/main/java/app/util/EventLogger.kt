/*
 * Serves as one callback object for many unrelated roles, chosen by the integer kind, with two
 * untyped slots, primary and secondary, that each role casts to the types it needs. The
 * constructors fill the slots per kind: kind 3 holds a lock map and lock pool, kind 4 a digest
 * LruCache and holder pool, kind 25 a context with FirebaseAnalytics, and the default branch a
 * linked-list head plus a key map. A method called on an instance built for another kind fails its
 * casts with a ClassCastException. putLinkedEntry, pollLinkedEntry and pollEvictedEntry share one
 * circular list whose head is a sentinel. Polled entries move next to head, and eviction scans
 * from the other end; collect chains flows, and the remaining methods relay Glide, Crashlytics,
 * Remote Config, billing and ad callbacks.
 */
package app.util

import ads.ProgressListener
import ads.ContinueAction
import app.backup.AnalyticsKeys as EventNames
import app.billing.CatchHandler
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import app.bitmappool.LinkedEntry
import app.bitmappool.PoolKey
import app.bridge.ServiceBridge
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger
import androidx.core.content.ContextCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import app.continuations.ContinuationStep
import crashes.CrashlyticsController as CrashController
import app.crashfiles.CrashFileStore
import app.crashfiles.ReportStore
import app.disklocks.DigestHolder
import app.disklocks.KeyLock
import app.disklocks.KeyLockPool
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import java.util.concurrent.Executor
import app.callbacks.AppHelper
import app.flow.AbortingCollector
import app.flow.FlaggedCollector
import app.flow.FlowCatching
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import app.flowinternal.AbortSignal
import flowinternal.SafeCollector as CheckedCollector
import com.bumptech.glide.util.Preconditions
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import app.glidesupport.HexChars
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
import app.home.ServiceListTask
import app.imagecodec.AnimatedResource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import androidx.core.graphics.Insets
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.Options
import com.bumptech.glide.util.LruCache
import com.bumptech.glide.load.model.ModelLoader
import androidx.core.util.Pools
import com.bumptech.glide.util.pool.FactoryPools
import app.queues.WorkQueue
import app.queuetasks.QueueTask
import app.remoteconfig.ConfigCache
import app.remoteconfig.ConfigSnapshot
import app.request.FailureTask
import app.request.RequestResult
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import app.rollouts.RolloutBuilder
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import app.billing2.PurchaseCallback as ServiceListListener
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver
import androidx.core.app.ActivityOptionsCompat
import app.tasks.CallbackTask
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.WindowInsetsAnimation
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.bumptech.glide.load.data.DataFetcher
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import org.json.JSONException

/**
 * Multi-purpose callback; which of its roles is active depends on [kind].
 */
class EventLogger : DataFetcher.DataCallback<Any?>, Flow<Any?>, SuccessContinuation<Any?, Any?>, ResourceEncoder<BitmapDrawable>,
    Downsampler.DecodeCallbacks, ServiceListListener, ProgressListener, ContinueAction {

    /**
     * Selects the role. Constructors that take no kind fix it themselves: 6 for the
     * blocking-logger form, 13 for the bridge form and 18 for the insets form.
     */
    @JvmField
    val kind: Int

    /**
     * First slot, cast by each role to its own type; it stays null when the (kind, flag)
     * constructor is used.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, cast per role like primary; it is also left null by the (kind, flag)
     * constructor.
     */
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = secondary
        this.secondary = primary
    }

    /**
     * Keeps primary and secondary in the order they are passed.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Records only the kind and leaves both slots null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 6 with the blocking logger in secondary; primary stays null.
     */
    constructor(callback: BlockingAnalyticsEventLogger) {
        this.kind = 6
        this.secondary = callback
    }

    /**
     * Builds the slot pair for kinds that need no outside objects. Any kind not listed, such as 2
     * used by toString, gets an empty linked list.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                // Kind 3: a per-key lock map read by releaseLock, plus a pool that takes back
                // freed KeyLock objects.
                primary = HashMap<Any, Any>()
                secondary = KeyLockPool(0)
            }
            4 -> {
                // Kind 4: a cache of up to 1000 digest strings for computeSafeKey, plus a
                // thread-safe pool of 10 holders made by AppHelper.
                primary = LruCache<Any, Any?>(1000L)
                secondary = FactoryPools.threadSafe(10, AppHelper as FactoryPools.Factory<FactoryPools.Poolable>)
            }
            16 -> {
                // Kind 16: two counters, both starting at zero.
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            22 -> {
                // Kind 22: a single WorkQueue and a QueueTask bound to that same queue.
                val queue = WorkQueue(1)
                primary = queue
                secondary = QueueTask(queue, 14)
            }
            else -> {
                // Default: a sentinel LinkedEntry with a null key as the head of a circular list,
                // and the PoolKey-to-entry map used by the linked-entry methods.
                primary = LinkedEntry(null)
                secondary = HashMap<Any, Any>()
            }
        }
    }

    /**
     * Kinds 25 and 26 pair the context with an analytics or preferences object. Other kinds keep
     * only the context and leave secondary null.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> {
                this.primary = context
                this.secondary = FirebaseAnalytics.getInstance(context)
                // The first kind-25 logger records its context for firebaseEventLogger; later ones
                // do not replace it.
                if (appContext == null) {
                    appContext = context
                }
            }
            26 -> {
                this.primary = context
                // Kind 26 backs saveBoolean with a private preferences file.
                this.secondary = context.getSharedPreferences("PhonecloneApp", Context.MODE_PRIVATE)
            }
            else -> {
                this.primary = context
                this.secondary = null
            }
        }
    }

    /**
     * The analytics logger (kind 25) for [context]; the screens that only log events create it
     * this way.
     */
    constructor(context: Context) : this(context, 25)

    /**
     * Kind 13: the bridge in primary and a synchronized map in secondary, so the map can be shared
     * between threads.
     */
    constructor(bridge: ServiceBridge) {
        this.kind = 13
        this.secondary = Collections.synchronizedMap(HashMap<Any, Any>())
        this.primary = bridge
    }

    /**
     * Holds the lower and upper insets of the given animation bounds.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        this.kind = 18
        // Converted to androidx Insets, which toString prints for kind 18.
        this.primary = Insets.toCompatInsets(bounds.lowerBound)
        this.secondary = Insets.toCompatInsets(bounds.upperBound)
    }

    /**
     * Wraps the drawable's bitmap as a BitmapResource using the pool in primary. The BitmapEncoder
     * in secondary then writes it to file, and its boolean result is returned as is.
     */
    override fun encode(obj: Resource<BitmapDrawable>, file: File, options: Options): Boolean {
        val bitmap = (obj.get() as BitmapDrawable).bitmap
        val poolable = this.primary as BitmapPool
        val resource = BitmapResource(bitmap, poolable)
        return (this.secondary as BitmapEncoder).encode(resource, file, options)
    }

    companion object {

        /**
         * Cached shared logger, filled on first use by firebaseEventLogger.
         */
        @JvmField
        var instance: EventLogger? = null

        /**
         * Context kept from the first kind-25 logger. firebaseEventLogger throws a
         * NullPointerException if it is still null when first read.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * The shared analytics logger (kind 25 on the application context), made on first use;
         * appContext must be set by then, which App.onCreate does.
         */
        val firebaseEventLogger: EventLogger
            get() = instance ?: EventLogger(appContext!!, 25).also { instance = it }

        /**
         * Decodes with ImageDecoder, letting the header listener apply the target size and
         * options. Only animated results are accepted; a still image becomes an IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: Options
        ): AnimatedResource {
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, DefaultOnHeaderDecodedListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return AnimatedResource(drawable, 2)
        }
    }

    /**
     * Creates an empty file, named by primary, in the store's files directory. createNewFile
     * leaves an existing file untouched, and an IOException is logged rather than thrown.
     */
    fun createMarkerFile() {
        val filename = primary as String
        try {
            val store = secondary as CrashFileStore
            File(store.filesDir as File, filename).createNewFile()
        } catch (ex: IOException) {
            Log.e(
                "FirebaseCrashlytics",
                "Error creating marker: $filename",
                ex
            )
        }
    }

    override fun onLoadFailed(exception: Exception) {
        val loader = secondary as SourceLoader
        val runningAttempt = primary as ModelLoader.LoadData<*>
        // A null loadingData means no load is running, so a late callback is dropped. The identity
        // check below also drops callbacks from an earlier attempt.
        val current = loader.loadingData
        if (current != null) {
            if (current === runningAttempt) {
                // Only the attempt that is still current reports its failure.
                val loader2 = secondary as SourceLoader
                val attempt = primary as ModelLoader.LoadData<*>
                val callback = loader2.callback
                val key = loader2.originalKey
                val fetcher = attempt.fetcher
                // Reports the failure with the loader's original key and the fetcher's own data
                // source.
                callback.onFetchFailed(key, exception, fetcher, fetcher.dataSource)
            }
        }
    }

    /**
     * Logs an event named key whose single parameter is also named key. For example, logEvent("x",
     * "true") sends event x with the parameter x = "true"; a null title is put as a null string.
     */
    fun logEvent(key: String, title: String?) {
        val receivingParams = Bundle()
        receivingParams.putString(key, title)

        (secondary as FirebaseAnalytics).logEvent(key, receivingParams)
    }

    /**
     * The same event as [logEvent] (key with value as its one parameter), as the music page's
     * access steps log it.
     */
    fun saveValue(key: String, value: String?) {
        logEvent(key, value)
    }

    /**
     * Marks encoded bitmaps as transformed resources for Glide's disk cache.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    /**
     * Dispatches on kind. Kind 9 emits from a block and then from upstream, 10 hands upstream
     * failures to a handler, 11 collects through a flagged collector, and other kinds can stop
     * collection early through an abort signal.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            9 -> {
                // The block runs against a checked collector bound to this coroutine context.
                // releaseIntercepted runs in finally even if the block throws.
                val safeCollector = CheckedCollector(collector, coroutineContext)
                try {
                    val action = primary as suspend FlowCollector<Any?>.() -> Unit
                    action.invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                // Upstream is collected only after the block finishes normally, straight into the
                // caller's collector; a throwing block skips it.
                val upstream = secondary as Flow<Any?>
                upstream.collect(collector)
            }
            10 -> {
                // catchFailure returns the upstream throwable or null. A non-null throwable goes
                // to the handler together with the same downstream collector.
                val throwable = FlowCatching.catchFailure(primary as Flow<Any?>, collector)
                if (throwable != null) {
                    val handler = secondary as CatchHandler
                    handler.handle(collector, throwable)
                }
            }
            11 -> {
                // The BooleanRef starts false and is shared with the FlaggedCollector, which also
                // gets the predicate held in secondary.
                val matched = kotlin.jvm.internal.Ref.BooleanRef()
                val flagged = FlaggedCollector(matched, collector, secondary as suspend (Any?) -> Boolean)
                (primary as EventLogger).collect(flagged)
            }
            else -> {
                val upstream = primary as EventLogger
                // This AbortingCollector wraps the predicate and the downstream collector. It is
                // the owner that the catch below compares against.
                val aborting = AbortingCollector(secondary as suspend (Any?) -> Boolean, collector)
                try {
                    upstream.collect(aborting)
                } catch (signal: AbortSignal) {
                    // Only an abort raised by this collector ends collection quietly. A signal
                    // owned by another collector is rethrown so that its own collect can catch it.
                    if (signal.owner !== aborting) {
                        throw signal
                    }
                }
            }
        }
    }

    override fun onDataReady(result: Any?) {
        val loader = secondary as SourceLoader
        val runningAttempt = primary as ModelLoader.LoadData<*>
        val current = loader.loadingData
        if (current != null) {
            if (current === runningAttempt) {
                // Cacheable data is kept and the work rescheduled; anything else is handed on directly.
                val loader2 = secondary as SourceLoader
                val attempt = primary as ModelLoader.LoadData<*>
                val cache = loader2.helper.cachePolicy
                // A null result skips the caching branch and is passed straight to onFetchReady.
                if (result != null) {
                    if (cache.isDataCacheable(attempt.fetcher.dataSource)) {
                        // The data waits in dataToCache and the loader is rescheduled onto the
                        // source service, so it is not handed on here.
                        loader2.dataToCache = result
                        loader2.callback.reschedule(RunReason.SWITCH_TO_SOURCE_SERVICE)
                        return
                    }
                }

                val callback = loader2.callback
                val model = attempt.sourceKey
                val fetcher = attempt.fetcher
                val key = loader2.originalKey
                // Passes the attempt's source key as the model, together with the loader's
                // original key.
                callback.onFetchReady(model, result, fetcher, fetcher.dataSource, key)
            }
        }
    }

    /**
     * Stops and hides the shimmer placeholder in primary when the ad fails.
     */
    override fun onAdFailed() {
        val view = primary as ShimmerFrameLayout
        view.stopShimmer()
        view.hideShimmer()
    }

    /**
     * Locks the stream while fixing its mark limit, so this step does not overlap other
     * synchronized use of the same stream.
     */
    override fun onObtainBounds() {
        val stream = primary as RecyclableBufferedInputStream
        synchronized(stream) {
            stream.fixMarkLimit()
        }
    }

    /**
     * Adds [value] under [key]; a new entry is linked in at the tail of the list.
     */
    fun putLinkedEntry(key: PoolKey, value: Any?) {
        val entries = secondary as HashMap<PoolKey, LinkedEntry>
        var entry: LinkedEntry? = entries[key]
        // A new entry is spliced in just before head, at the tail, which is where pollEvictedEntry
        // starts its scan.
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev = entry
            val head = primary as LinkedEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            // Links the old tail forward to the new entry. This relies on entry.prev already
            // holding the old tail, so it must stay after the lines above.
            entry.prev.next = entry
            entries[key] = entry
        } else {
            // An equal key is already held by the existing entry, so the passed key is released.
            key.release()
        }
        // The value list is created lazily, and the newest value sits at its end. For example,
        // put(k, a) then put(k, b) gives [a, b], and pollLinkedEntry(k) returns b.
        if (entry.values == null) {
            entry.values = ArrayList<Any?>()
        }
        entry.values.add(value)
    }

    /**
     * Moves the entry for [key] to the head of the list and removes its last value.
     *
     * @return null if the entry holds no value
     */
    fun pollLinkedEntry(key: PoolKey): Any? {
        val entries = secondary as HashMap<PoolKey, LinkedEntry>
        var entry: LinkedEntry? = entries[key]
        // A miss still creates and maps an empty entry, so the key is tracked and then moved next
        // to head below.
        if (entry == null) {
            entry = LinkedEntry(key)
            entries[key] = entry
        } else {
            key.release()
        }

        // Unlinks the entry from its current place, then splices it in right after head. This
        // keeps polled keys at the opposite end from where pollEvictedEntry scans.
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        entry.prev = primary as LinkedEntry
        entry.next = entry.prev.next
        entry.next.prev = entry
        entry.prev.next = entry

        // Removes from the end, so values come out newest first. An entry with no values returns
        // null but stays linked and mapped.
        val size = entry.values?.size ?: 0
        return if (size > 0) entry.values.removeAt(size - 1) else null
    }

    /**
     * Builds one rollout assignment per metadata object. The value comes from the active config in
     * primary, falling back to the default config in secondary, then to an empty string.
     */
    @Throws(FirebaseRemoteConfigClientException::class)
    fun parseRolloutsState(snapshot: ConfigSnapshot): RolloutsState {
        val allRollouts = snapshot.rolloutMetadata
        val rolloutVersion = snapshot.templateVersion
        val rolloutsState = HashSet<Any?>()

        try {
            // Any JSONException from the metadata, such as a missing rolloutId or variantId, is
            // wrapped into FirebaseRemoteConfigClientException below.
            for (i in 0 until allRollouts.length()) {
                val obj = allRollouts.getJSONObject(i)
                val assignedRollOutId = obj.getString("rolloutId")

                val affectedParameterKeys = obj.getJSONArray("affectedParameterKeys")
                // Only index 0 is used. An empty key array makes optString give the empty string
                // as the parameter key.
                if (affectedParameterKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys."
                                    + "Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            assignedRollOutId, affectedParameterKeys
                        )
                    )
                }
                // Example: {rolloutId: r1, variantId: v1, affectedParameterKeys: [p, q]} with
                // active values {p: on} logs the warning above and yields (r1, v1, p, on,
                // templateVersion).
                val parameterKey = affectedParameterKeys.optString(0, "")

                val activeSource = primary as ConfigCache
                val activeConfig = activeSource.current()
                var parameterValue: String?
                parameterValue = if (activeConfig != null) {
                    try {
                        activeConfig.values.getString(parameterKey)
                    } catch (ex: JSONException) {
                        null
                    }
                } else {
                    null
                }
                // Starts from an empty string, so a key absent from the defaults still yields a
                // non-null value.
                if (parameterValue == null) {
                    val defaultConfig = (secondary as ConfigCache).current()
                    parameterValue = ""
                    if (defaultConfig != null) {
                        try {
                            parameterValue = defaultConfig.values.getString(parameterKey)
                        } catch (ex: JSONException) {
                        }
                    }
                }
                // Read after the value lookup. A missing variantId aborts the whole parse through
                // the outer catch.
                val assignedVariantId = obj.getString("variantId")
                val parameterValueStr = parameterValue

                val rollOutId = assignedRollOutId
                val variantId = assignedVariantId
                val parameterKey_ = parameterKey
                val parameterValue_ = parameterValueStr
                val rolloutStartTime = rolloutVersion
                val autoBuilder = RolloutBuilder()
                if (rollOutId == null) {
                    throw NullPointerException("Null rolloutId")
                } else {
                    autoBuilder.rolloutId = rollOutId
                    when {
                        variantId == null -> {
                            throw NullPointerException("Null variantId")
                        }
                        else -> {
                            autoBuilder.variantId = variantId
                            when {
                                parameterKey_ == null -> {

                                    throw NullPointerException("Null parameterKey")
                                }
                                else -> {
                                    autoBuilder.parameterKey = parameterKey_
                                    autoBuilder.parameterValue = parameterValue_
                                    autoBuilder.templateVersion = rolloutStartTime
                                    autoBuilder.setFields = (autoBuilder.setFields.toInt() or 1).toByte()
                                    rolloutsState.add(autoBuilder.build())
                                }
                            }
                        }
                    }


                }
            }
            // An empty metadata array yields an empty RolloutsState.
            return RolloutsState.create(rolloutsState as Set<RolloutAssignment>)
        } catch (ex: JSONException) {
            throw FirebaseRemoteConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", ex)
        }

    }

    /**
     * Removes a value from the least recently accessed entry that still holds one.
     *
     * @return null if no entry holds a value
     */
    fun pollEvictedEntry(): Any? {
        val head = primary as LinkedEntry
        // Starts at head.prev, the tail, where putLinkedEntry adds new keys and away from the
        // polled entries next to head.
        var last: LinkedEntry = head.prev

        // If we get all the way around to 'head' the list is empty
        while (last != head) {
            val size = last.values?.size ?: 0
            val value: Any? = if (size > 0) last.values.removeAt(size - 1) else null
            if (value != null) {
                return value
            }

            // Empty entry: unlink it and drop it from the map
            last.prev.next = last.next
            last.next.prev = last.prev

            (secondary as HashMap<PoolKey, LinkedEntry>).remove(last.key)
            // The key is released only after its entry is unlinked and unmapped, so nothing still
            // refers to it.
            last.key.release()

            // last.prev is still valid after unlinking, because only the neighbours' pointers
            // changed. The scan therefore keeps moving toward head.
            last = last.prev
        }
        return null
    }

    fun onAnalyticsEvent(origin: Int, extras: Bundle) {
        val message = "Analytics listener received message. ID: $origin, Extras: $extras"
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val event: String? = extras.getString("name")
        if (event != null) {
            var bundle: Bundle? = extras.getBundle("params")
            // A missing params bundle becomes an empty one. The origin check then reads null, and
            // the event goes to the receiver in secondary.
            if (bundle == null) bundle = Bundle()
            // Params whose _o equals clx go to the blocking logger in primary; all others go to
            // the breadcrumb receiver in secondary. A null receiver drops the event.
            val receiver: AnalyticsEventReceiver? =
                if ("clx" == bundle.getString("_o"))
                    primary as BlockingAnalyticsEventLogger?
                else
                    secondary as BreadcrumbAnalyticsEventReceiver?
            receiver?.onEvent(event, bundle)
        }
    }

    fun saveBoolean(key: String, value: Boolean) {
        // With null in secondary, as for context kinds other than 25 and 26, nothing is written.
        // Otherwise apply saves asynchronously.
        val data = this.secondary as SharedPreferences?
        var editor = data?.edit()
        if (editor != null) {
            editor = editor.putBoolean(key, value)
        }
        if (editor != null) {
            editor.apply()
        }
    }

    @Throws(Exception::class)
    override fun then(appFetchResult: Any?): Task<Any?> {
        // The boolean says whether cached reports may be sent. False deletes every stored report
        // file and completes unsentReportsHandled. True completes the gate's permission task and
        // continues from the task in primary.
        val sendInBackground = appFetchResult as Boolean
        val c = secondary as CrashController
        if (!sendInBackground) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val reportFilter = CrashController.reportFileFilter
            // Only files matching the report filter are deleted from the files directory. The
            // three report directories below are emptied in full.
            val listFiles = CrashFileStore.safeList((c.fileStore.filesDir as File).listFiles(reportFilter)) as List<File>
            for (nativeSessionFile in listFiles) {
                nativeSessionFile.delete()
            }
            val fileStore = (c.reportingCoordinator.reportStore as ReportStore).fileStore
            ReportStore.deleteFiles(CrashFileStore.safeList((fileStore.reportsDir as File).listFiles()))
            ReportStore.deleteFiles(CrashFileStore.safeList((fileStore.priorityReportsDir as File).listFiles()))
            ReportStore.deleteFiles(CrashFileStore.safeList((fileStore.nativeReportsDir as File).listFiles()))
            c.unsentReportsHandled.trySetResult(null)
            return Tasks.forResult(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }

        val c2 = c.dataCollectionGate
        if (!sendInBackground) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        val dependentTaskSource = c2.permissionTask as TaskCompletionSource<Any?>
        dependentTaskSource.trySetResult(null)

        val executor = c.backgroundWorker.executor
        // The continuation runs after the task in primary succeeds, on the background worker's
        // executor. A failure of that task passes through to the returned task.
        return (primary as Task<Any?>).onSuccessTask(executor, ContinuationStep(c, 11))
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                // Kind 2 lists each entry from head.next as {key:count}. For example, two entries
                // give "GroupedLinkedMap( {a:2}, {b:0} )" after the trailing ", " is trimmed, and
                // an empty list gives "GroupedLinkedMap(  )".
                val sb: StringBuilder = StringBuilder("GroupedLinkedMap( ")
                var hasAtLeastOneItem = false
                val head2: LinkedEntry = primary as LinkedEntry
                var e: LinkedEntry = head2.next
                while (!e.equals(head2)) {
                    sb.append('{').append(e.key).append(':').append(e.values?.size ?: 0).append("}, ")
                    e = e.next
                    hasAtLeastOneItem = true
                }
                if (hasAtLeastOneItem)
                    sb.delete(sb.length - 2, sb.length)
                return sb.append(" )").toString()
            }
            18 -> {
                // Kind 18 prints the lower and upper insets saved by the bounds constructor.
                return "Bounds{lower=" + primary + " upper=" + secondary + "}"
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Counts down the interested threads for safeKey under this object's monitor. At zero it
     * removes the lock and offers it back to the pool, and the unlock itself happens after the
     * monitor is left.
     */
    fun releaseLock(safeKey: String) {
        val entryToRelease: KeyLock = synchronized(this) {
            val found = (primary as HashMap<String, KeyLock>)[safeKey]
            // A key with no lock in the map fails here, so each release must match an entry
            // already placed in the map.
            Preconditions.checkNotNull(found, "Argument must not be null")
            val entry = found!!
            val held = entry.interestedThreads
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + entry.interestedThreads
                )
            }
            // Example: a count of 2 becomes 1 and the lock stays mapped; the next release takes it
            // to 0 and removes it.
            entry.interestedThreads = held - 1
            if (entry.interestedThreads == 0) {
                val removed = (primary as HashMap<String, KeyLock>).remove(safeKey)
                // Checks with equals that the lock taken out of the map is the one just counted
                // down.
                if (!removed!!.equals(entry)) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + entry + ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val lockPool = secondary as KeyLockPool
                synchronized(lockPool.locks) {
                    // At most 10 freed locks are kept for reuse; any further ones are dropped.
                    if (lockPool.locks.size < 10) {
                        lockPool.locks.offer(removed)
                    }
                }
            }
            entry
        }
        // Unlocking outside synchronized(this) keeps the map monitor free while the lock itself is
        // released.
        entryToRelease.lock.unlock()
    }

    /**
     * Code 0 posts the value to the callback through a CallbackTask. Any other code posts a
     * FailureTask with that code. Both run on the executor held in secondary.
     */
    fun dispatchResult(result: RequestResult) {
        val code = result.code
        val executor = secondary as Executor
        val callback = primary as FontRequestCallback
        if (code == 0) {
            executor.execute(CallbackTask(16, callback, result.value))
            return
        }
        executor.execute(FailureTask(callback, code, 0))
    }

    /**
     * Maps a key to a hex digest string, with results cached in the LruCache built for kind 4.
     */
    fun computeSafeKey(key: Key): String {
        var safeKey: String?
        synchronized(primary as LruCache<Any, Any?>) {
            safeKey = (primary as LruCache<Any, Any?>).get(key) as String?
        }
        // The digest is computed outside the LruCache lock. Two threads missing on the same key may
        // both compute it, and both then store the same string.
        if (safeKey == null) {
            // A pooled holder supplies the MessageDigest. digest() also resets it, and the release
            // in finally returns the holder even if hashing throws.
            val holder = (secondary as Pools.Pool<Any>).acquire() as DigestHolder
            try {
                key.updateDiskCacheKey(holder.digest)
                val digestBytes = holder.digest.digest()
                val chars = HexChars.sha256Chars
                // The shared char buffer is locked while it is filled and copied into a String, so
                // concurrent callers do not mix their digits.
                synchronized(chars) {
                    for (i in digestBytes.indices) {
                        val b = digestBytes[i]
                        val index = i * 2
                        val digits = HexChars.hexDigits
                        // Each byte gives two hex chars, high nibble first. For example, byte 0xA5
                        // becomes digits[10] followed by digits[5].
                        chars[index] = digits[(b.toInt() and 0xff) ushr 4]
                        chars[index + 1] = digits[b.toInt() and 0xf]
                    }
                    safeKey = String(chars)
                }
            } finally {
                (secondary as Pools.Pool<Any>).release(holder)
            }
        }
        // The result is stored on a cache hit too, rewriting the same value for that key.
        synchronized(primary as LruCache<Any, Any?>) {
            (primary as LruCache<Any, Any?>).put(key, safeKey)
            return safeKey!!
        }
    }

    override fun onProductsLoaded(serviceInfos: ArrayList<com.android.billingclient.api.ProductDetails>) {
        // Runs the list task on the UI thread with the product list, the ObjectRef in primary and
        // the HomeActivity in secondary.
        ThreadUtils.runOnUiThread(
            ServiceListTask(
                serviceInfos,
                primary as kotlin.jvm.internal.Ref.ObjectRef<*>,
                secondary as HomeActivity,
                2
            )
        )
    }

    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap?) {
        val exceptionObj = (secondary as ExceptionPassthroughInputStream).exception
        // If the wrapped stream recorded an exception during decoding, any decoded bitmap goes
        // back to the pool first. The exception is then rethrown.
        if (exceptionObj != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exceptionObj
        }
    }

    override fun onAdClosed() {
        val activity = this.primary as OnboardingActivity
        // Logs the event for onboarding pages 0 to 2 through a fresh kind-25 logger; later pages
        // log nothing.
        if (activity.currentPage == 0) {
            EventLogger(
                activity,
                25
            ).logEvent(EventNames.onboardingPage1, "true")
        } else if (activity.currentPage == 1) {
            EventLogger(
                activity,
                25
            ).logEvent(EventNames.onboardingPage2, "true")
        } else if (activity.currentPage == 2) {
            EventLogger(
                activity,
                25
            ).logEvent(EventNames.onboardingPage3, "true")
        }
        // Premium users go to HomeActivity and others go to PremiumScreen2 with extra markers. The
        // onboarding activity finishes in both cases.
        val subscribed = activity.isPremium
        val options = secondary as ActivityOptionsCompat
        if (subscribed) {
            val intent = Intent(activity, HomeActivity::class.java)
                .putExtra("opening", "isFirstTime")
            activity.startActivity(intent)
            options.toBundle()
            activity.finish()
        } else {
            val intent = Intent(activity, PremiumScreen2::class.java)
                .putExtra("opening", "isFirstTime")
                .putExtra("opening2", "secondTime").putExtra("onb", "from_onboard")
            activity.startActivity(intent)
            options.toBundle()
            activity.finish()
        }

    }

    /**
     * Stops and hides the shimmer, then sets its background to a color resource read through the
     * HomeActivity in secondary.
     */
    override fun onAdLoaded() {
        (primary as ShimmerFrameLayout).stopShimmer()
        (primary as ShimmerFrameLayout).hideShimmer()
        (primary as ShimmerFrameLayout).setBackgroundColor(
            ContextCompat.getColor(
                secondary as HomeActivity,
                2131100558
            )
        )
    }

}

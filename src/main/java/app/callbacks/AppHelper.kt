/*
 * Gathers unrelated framework callbacks in one singleton: subscription billing helpers,
 * ProfileInstaller result logging, a transport scheduling config provider, a Glide bitmap pool
 * that never pools, a GIF encoder, a SHA-256 digest factory and media data-source setup.
 * Connection and analytics callbacks only log or do nothing. Each override works on its own, and
 * the lastInstance field is neither read nor written here. The billing methods depend on
 * SubscriptionState already holding the billing client, context, event logger and activity host.
 */
package app.callbacks

import ads.PurchaseAndRewardListener

import analytics.AnalyticsLogger

import app.billing.BillingCallbacks

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import com.bumptech.glide.util.ByteBufferUtil

import clock.SystemClockSource

import connection.ConnectionStateListener

import core.AppCallback

import app.disklocks.DigestHolder as DigestContainer

import app.gif.GifFrameLoader
import com.bumptech.glide.load.resource.gif.GifDrawable


import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.ResourceEncoder

import media.MediaSourceInitializer

import com.bumptech.glide.util.pool.FactoryPools

import androidx.profileinstaller.ProfileInstaller

import javax.inject.Provider

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag
import scheduling.PriorityConfig
import scheduling.SchedulingConfig

import com.bumptech.glide.load.engine.Resource

import app.state.PurchaseCallbackImpl as SubscriptionManager
import billing.AppState as SubscriptionState

import com.google.android.datatransport.runtime.time.Clock

import com.google.android.datatransport.Priority

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppHelper : Provider<Any>,
    BitmapPool,
    Clock,
    ProfileInstaller.DiagnosticsCallback,
    Option.CacheKeyUpdater<Any>,
    FactoryPools.Factory<Any>,
    MediaSourceInitializer,
    AnalyticsLogger,
    ConnectionStateListener, SuccessContinuation<Void, Boolean>,
    AppCallback, ResourceEncoder<Any> {

    @JvmField
    var lastInstance: AppHelper? = null

    /**
     * Starts an async purchase query for subscriptions, then fetches details for three
     * subscription ids on the IO dispatcher and only logs them. With no billing client, both calls
     * are skipped and null is logged.
     */
    suspend fun querySkuDetails() {
        val billingConnection = SubscriptionState.billingClient
        billingConnection?.queryPurchasesAsync("subs", BillingCallbacks(3))
        val skuList = ArrayList<String>()
        skuList.add("01_month")
        skuList.add("06_month")
        skuList.add("01_year")


        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(ArrayList(skuList))
        params.setType("subs")
        val skuDetails = withContext(Dispatchers.IO) {
            SubscriptionState.billingClient?.querySkuDetails(params.build())
        }
        Log.d("GPlayBuySubscription", "Sku Details: $skuDetails")

    }


    /**
     * Order matters here. The !! on eventLogger throws before anything is saved if the logger is
     * null. A null appContext then returns early, so the token is not stored and onPurchaseSuccess
     * is not called. activityHost is cast plainly, so a non-null host of another type throws
     * ClassCastException.
     */
    @JvmStatic
    fun saveSubscriptionToken(purchaseToken: String) {
        SubscriptionState.eventLogger!!.saveBoolean(
            "is_remove_ad_subscribed", true
        )
        val context = SubscriptionState.appContext ?: return
        val sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putBoolean("is_premium", true)
            apply()  // سیو کردن مقدار
        }
        SubscriptionState.eventLogger?.let {
            val editor = (it.secondary as SharedPreferences?)?.edit()
            editor?.putString("token_subs", purchaseToken)
            editor?.apply()
        }
        (SubscriptionState.activityHost as SubscriptionManager?)?.onPurchaseSuccess()
    }

    /**
     * Sends the acknowledgement asynchronously and also passes the token to
     * PurchaseAndRewardListener. Nothing is sent if the billing client is null.
     */
    @JvmStatic
    fun acknowledgePurchase(purchaseToken: String) {
        Log.e("GPlayBuySubscription", "acknowledgment")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        acknowledgePurchaseParams.setPurchaseToken(purchaseToken)
        SubscriptionState.billingClient?.acknowledgePurchase(
            acknowledgePurchaseParams.build(), PurchaseAndRewardListener(purchaseToken)
        )
    }

    @JvmStatic
    fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
        val path = Path()
        path.moveTo(x1, y1)
        path.lineTo(x2, y2)
        return path
    }


    /**
     * Codes 6, 7 and 8 are logged at error level with resultData cast to Throwable, so for them
     * resultData must be a Throwable or null. A code with no case, such as 9, logs an empty
     * message at debug level.
     */
    override fun onResultReceived(attemptResultCode: Int, resultData: Any?) {
        val resultCodeStr = when (attemptResultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (attemptResultCode == 6 ||
            attemptResultCode == 7 ||
            attemptResultCode == 8
        ) {
            Log.e("ProfileInstaller", resultCodeStr, resultData as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultCodeStr)
        }
    }


    /**
     * Builds a new SchedulingConfig on each call covering DEFAULT, HIGHEST and VERY_LOW; only
     * VERY_LOW carries the DEVICE_IDLE flag.
     */
    override fun get(): Any {
        val mPlanetThreadingStrategies = SystemClockSource(4)

        val mPlanetPriorityMap = HashMap<Priority, PriorityConfig>()
        mPlanetPriorityMap[Priority.DEFAULT] = PriorityConfig(
            30000L,
            86400000L,
            setOf(),
        )
        mPlanetPriorityMap[Priority.HIGHEST] = PriorityConfig(
            1000L,
            86400000L,
            setOf()
        )
        mPlanetPriorityMap[Priority.VERY_LOW] = PriorityConfig(
            86400000L,
            86400000L,
            setOf(Flag.DEVICE_IDLE)
        )
        // fail-safe code to ensure that all priorities are configured
        if (mPlanetPriorityMap.keys.size < Priority.values().size) {
            // With three keys set above, this throws as soon as Priority has more than three
            // values.
            throw IllegalStateException("Not all priorities have been configured")
        }
        return SchedulingConfig(mPlanetThreadingStrategies, mPlanetPriorityMap)
    }

    /**
     * Adds nothing to the digest, so this option never changes a cache key.
     */
    override fun update(bytes: ByteArray, value: Any, digest: MessageDigest) {

    }

    /**
     * Logs the same message whatever code and data arrive.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {

        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Ignores the finished task and always gives a completed Task holding true.
     */
    override fun then(task: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * Recycles the bitmap rather than keeping it, so callers must not touch it after put. Since
     * get and getDirty always allocate, no bitmap is ever reused.
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * The uri must be an AssetFileDescriptor or the cast throws. The offset and length limit
     * reading to the asset's slice of the file descriptor; initializeExtractor below follows the
     * same rule.
     */
    override fun initializeRetriever(retriever: MediaMetadataRetriever, uri: Any) {
        uri as AssetFileDescriptor
        retriever.setDataSource(
            uri.fileDescriptor,
            uri.startOffset,
            uri.length
        )
    }

    override fun initializeExtractor(extractor: MediaExtractor, uri: Any) {
        uri as AssetFileDescriptor
        extractor.setDataSource(uri.fileDescriptor, uri.startOffset, uri.length)
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Allocates a new bitmap exactly like get, so its pixels never come from an earlier bitmap.
     */
    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    // BitmapPool's other members: nothing is pooled, so there is nothing to size or clear.
    override fun getMaxSize(): Long = 0L

    override fun setSizeMultiplier(sizeMultiplier: Float) {}

    override fun clearMemory() {}

    override fun trimMemory(level: Int) {}


    /**
     * Writes the GifDrawable's raw buffer straight to the file, which matches the SOURCE strategy
     * below. The resource must hold a GifDrawable or the cast throws. An IOException returns false
     * and is logged only when the GifEncoder tag allows warnings.
     */
    override fun encode(`object`: Resource<Any>, file: File, options: Options): Boolean {
        val drawable = (`object` as Resource<*>).get() as GifDrawable
        return try {
            ByteBufferUtil.toFile(drawable.buffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    /**
     * Each call returns a new DigestContainer around its own SHA-256 instance; a missing algorithm
     * is rethrown as a RuntimeException.
     */
    override fun create(): Any {
        val sha: MessageDigest = try {
            MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
        return DigestContainer(sha)
    }

    /**
     * Ignores the bundle and only writes a debug message when that level is enabled for the tag.
     */
    override fun logEvent(bundle: Bundle?) {
        if (android.util.Log.isLoggable("FirebaseCrashlytics", android.util.Log.DEBUG)) {
            android.util.Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    /**
     * Both connection results are only logged, and interruption and disconnection below do
     * nothing.
     */
    override fun onConnectionFailed() {
        Log.d("TESTTAG", "onConnectionFailed: ")
    }

    override fun onConnectionSuccessful() {
        Log.d("TESTTAG", "onConnectionSuccessful: ")
    }

    /**
     * elapsedRealtime counts from boot and includes deep sleep, so it does not jump when the wall
     * clock is changed.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun onConnectionInterrupted(code: Int) {
    }

    override fun onDisconnected() {
    }

}

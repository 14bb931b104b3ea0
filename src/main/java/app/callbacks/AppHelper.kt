package app.callbacks

import ads.PurchaseAndRewardListener

import analytics.AnalyticsLogger

import app.billing.BillingCallbacks

import billing.AcknowledgeParams
import billing.SkuQueryParams

import bitmap.BitmapRecycler

import buffers.BufferFiles

import clock.SystemClockSource

import connection.ConnectionStateListener

import core.AppCallback

import digest.DigestContainer

import gif.GifFrameSource
import gif.GifImageDrawable

import graphics.BitmapAllocator

import load.EncodeMode
import load.EncodeOptions
import load.KeyDigestUpdater
import load.ResourceFileEncoder

import media.MediaSourceInitializer

import pool.PoolFactory

import profile.InstallDiagnostics

import provider.ConfigProvider

import scheduling.ConstraintFlag
import scheduling.PriorityConfig
import scheduling.SchedulingConfig

import storage.ResourceHandle

import subscription.SubscriptionManager
import subscription.SubscriptionState

import timing.TimeProvider

import transport.EventPriority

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

object AppHelper : ConfigProvider,
    BitmapAllocator,
    TimeProvider,
    InstallDiagnostics,
    KeyDigestUpdater,
    PoolFactory,
    MediaSourceInitializer,
    AnalyticsLogger,
    ConnectionStateListener, SuccessContinuation<Void, Boolean>,
    BitmapRecycler, AppCallback, ResourceFileEncoder {

    @JvmField
    var lastInstance: AppHelper? = null

    suspend fun querySkuDetails() {
        val billingConnection = SubscriptionState.billingConnection
        billingConnection?.queryPurchases("subs", BillingCallbacks(3))
        val skuList = ArrayList<String>()
        skuList.add("01_month")
        skuList.add("06_month")
        skuList.add("01_year")


        val params = SkuQueryParams()
        params.skuList = ArrayList(skuList)
        params.skuType = "subs"
        val skuDetails: Unit = withContext(Dispatchers.IO) {
            SubscriptionState.billingConnection?.querySkuDetails(params)
        }
        Log.d("GPlayBuySubscription", "Sku Details: $skuDetails")

    }


    @JvmStatic
    fun saveSubscriptionToken(purchaseToken: String) {
        SubscriptionState.preferenceStore!!.setFlag(
            "is_remove_ad_subscribed", true
        )
        val context = SubscriptionState.context ?: return
        val sharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putBoolean("is_premium", true)
            apply()  // سیو کردن مقدار
        }
        SubscriptionState.preferenceStore?.let {
            val editor = (it.preferences as SharedPreferences?)?.edit()
            editor?.putString("token_subs", purchaseToken)
            editor?.apply()
        }
        (SubscriptionState.subscriptionListener!! as SubscriptionManager).onSubscribed()
    }

    @JvmStatic
    fun acknowledgePurchase(purchaseToken: String) {
        Log.e("GPlayBuySubscription", "acknowledgment")
        val acknowledgePurchaseParams = AcknowledgeParams()
        acknowledgePurchaseParams.purchaseToken = purchaseToken
        SubscriptionState.billingConnection?.acknowledge(
            acknowledgePurchaseParams, PurchaseAndRewardListener(purchaseToken)
        )
    }

    @JvmStatic
    fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
        val path = Path()
        path.moveTo(x1, y1)
        path.lineTo(x2, y2)
        return path
    }


    override fun onResultReceived(attemptResultCode: Int, resultData: Serializable?) {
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


    override fun get(): Any {
        val mPlanetThreadingStrategies = SystemClockSource(4)

        val mPlanetPriorityMap = HashMap<EventPriority, PriorityConfig>()
        mPlanetPriorityMap[EventPriority.DEFAULT] = PriorityConfig(
            30000L,
            86400000L,
            setOf(),
        )
        mPlanetPriorityMap[EventPriority.HIGHEST] = PriorityConfig(
            1000L,
            86400000L,
            setOf()
        )
        mPlanetPriorityMap[EventPriority.VERY_LOW] = PriorityConfig(
            86400000L,
            86400000L,
            setOf(ConstraintFlag.DEVICE_IDLE)
        )
        // fail-safe code to ensure that all priorities are configured
        if (mPlanetPriorityMap.keys.size < EventPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        return SchedulingConfig(mPlanetThreadingStrategies, mPlanetPriorityMap)
    }

    override fun updateKey(bytes: ByteArray?, value: Any?, digest: MessageDigest?) {

    }

    override fun onProfileCompressed() {

        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun then(task: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    override fun releaseBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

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

    override fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }


    override fun encode(`object`: Any, file: File, options: EncodeOptions): Boolean {
        val drawable = (`object` as ResourceHandle).get() as GifImageDrawable
        return try {
            BufferFiles.writeToFile((drawable.state.frameSource as GifFrameSource).decoder.rawData.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun getEncodeMode(options: EncodeOptions?): EncodeMode {
        return EncodeMode.SOURCE
    }

    override fun create(): Any {
        val sha: MessageDigest = try {
            MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
        return DigestContainer(sha)
    }

    override fun logEvent(bundle: Bundle?) {
        if (android.util.Log.isLoggable("FirebaseCrashlytics", android.util.Log.DEBUG)) {
            android.util.Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    override fun onConnectionFailed() {
        Log.d("TESTTAG", "onConnectionFailed: ")
    }

    override fun onConnectionSuccessful() {
        Log.d("TESTTAG", "onConnectionSuccessful: ")
    }

    override fun currentTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun onConnectionInterrupted(code: Int) {
    }

    override fun onDisconnected() {
    }

}

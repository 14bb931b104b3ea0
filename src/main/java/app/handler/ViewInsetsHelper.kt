/*
 * Collects many unrelated callbacks in one class: the kind code given at construction picks the
 * branch a shared callback takes, and the single target field holds the object each callback works
 * on, such as an activity, a layout manager, a state flow, a Reed-Solomon decoder or a diff
 * snapshot. Each interface method casts target to the type it needs, so a helper only works for
 * the callbacks whose target type it was built with; any other call fails with a
 * ClassCastException. The largest part decodes QR codes: decode checks the matrix size, runs
 * decodeParser, and retries once on the transposed matrix; decodeParser unmasks the matrix, reads
 * the codewords, splits them into blocks, corrects each block with the decoder in target and
 * parses the segments into text. Other members build Crashlytics request headers and parameters,
 * parse settings responses, run billing setup and reconnects, and merge cache states through
 * compare-and-swap.
 */
package app.handler

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import ads.AdCallback
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.zxing.common.DecoderResult
import authinternal.RecaptchaConfigException
import billing.PurchaseCallbackImpl
import com.google.zxing.common.BitSource
import builders.BuilderCompat
import com.android.billingclient.api.QueryProductDetailsParams
import cachestate.CacheState
import cachestate.DataState
import cachestate.FinalState
import cachestate.ReadFailedState
import cachestate.UninitializedState
import callbacks.CompletionCallback
import callbacks.DeviceClickListener
import callbacks.HistoryClickListener
import com.amazonaws.mobile.client.UserStateDetails
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.bumptech.glide.Assertions
import com.bumptech.glide.load.data.AssetPathFetcher
import com.bumptech.glide.load.data.DataFetcher
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.SwipeDismissBehaviorAccess
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.mbridge.msdk.playercommon.StringHelper
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.CharacterSetECI
import com.google.zxing.common.StringUtils
import androidx.core.content.ContextCompat
import components.AppContextComponent
import com.google.gson.internal.ObjectConstructor
import crashes.CrashlyticsController
import crashreports.ControllerRef
import database.Repo
import database.TokenChangeListener
import com.bumptech.glide.load.DataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import flow.StateFlowImpl
import flowinternal.NullSurrogate
import flowinternal.SafeCollector
import app.home.actions.HistoryFragment
import app.models.HistoryEntry as HistoryItem
import holders.ContextHolder
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory
import com.google.common.collect.ImmutableList
import javax.inject.Provider
import insets.InsetsControllerApi30
import com.google.gson.JsonIOException
import app.listeners.DownloadAuthConsumer
import app.listeners.PremiumNewBillingListener
import app.listeners.ReceiveStatusRunnable
import app.listeners.WifiP2pActionCallback
import com.google.firebase.crashlytics.internal.Logger
import logs.LogHelper
import com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import org.json.JSONObject
import pager.PageAccessibilityProvider
import recaptcha.RecaptchaHelper
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerViewAccess
import recyclerview.DiffSnapshot
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView
import recyclerview.ViewBoundsCallback
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonException
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import sessions.SessionSource
import sessions.SessionSourceWrapper
import settings.AppData
import com.google.firebase.crashlytics.internal.settings.Settings
import app.backup.UserStateCallback
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.firebase.crashlytics.internal.network.HttpResponse
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import androidx.documentfile.provider.DocumentFile
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.qrcode.decoder.Mode
import com.google.zxing.qrcode.decoder.Version.ECB
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import java.io.File
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import kotlin.coroutines.coroutineContext

/**
 * kind is fixed at construction and selects the branch in perform, get, onBillingSetupFinished and
 * onBillingServiceDisconnected; target is a var because some constructors and build assign it
 * after the primary constructor has run.
 */
class ViewInsetsHelper private constructor(@JvmField val kind: Int, @JvmField var target: Any?) :
    BillingClientStateListener,
    ViewBoundsCallback,
    AccessibilityViewCommand,
    Continuation<Any?, Any?>,
    ModelLoaderFactory<Uri, Any?>,
    AssetFetcherFactory<Any?>,
    Flow<Any?>,
    CompletionCallback,
    SuccessContinuation<Any?, Any?>,
    Provider<Any>,
    HistoryClickListener,
    ObjectConstructor<Any>,
    UserStateCallback,
    DeviceClickListener,
    AdCallback,
    TransitionFactory<Drawable>,
    TokenChangeListener {
    /**
     * The flag is ignored and target starts as null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)
    /**
     * The argument order is reversed from the primary constructor; onBillingServiceDisconnected
     * uses this form to make a fresh listener for the same activity with kind 2 or 19.
     */
    constructor(target: Any?, kind: Int) : this(kind, target)
    /**
     * Only the builder's payload is kept, under kind 1; the builder itself is not stored.
     */
    constructor(builder: BuilderCompat) : this(1, builder.payload)
    /**
     * Kind 15 with the activity as target; openPlayStore and shareApp cast target to Activity.
     */
    constructor(activity: Activity) : this(15, activity)
    /**
     * The helper argument is not stored; only the action is kept, and then(task) later runs it
     * once the client task succeeds.
     */
    constructor(recaptchaHelper: RecaptchaHelper, action: RecaptchaAction) : this(6, action)
    /**
     * Keeps the suspend block as target; collect runs it again on each call, so every collector
     * gets its own run of the block.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(9, block)

    /**
     * Kind 13 gets an accessibility node provider chosen by API level, kind 27 a state flow that
     * starts at UninitializedState, and every other kind a Reed-Solomon decoder over the QR field,
     * which decodeParser casts target back to.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            // Devices on API 26 and newer get the API 26 provider, and older ones get the legacy
            // provider; both receive this helper as their argument.
            13 -> if (Build.VERSION.SDK_INT >= 26) {
                target = NodeProviderApi26(this)
            } else {
                target = NodeProviderLegacy(this)
            }
            // currentState and updateState cast target to this flow, so they need a helper built
            // with kind 27.
            27 -> target = StateFlowImpl(UninitializedState)
            else -> target = ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256)
        }
    }

    /**
     * Uses kind 12; on API 30 and newer the target is an insets controller whose view field is
     * also set, and on older devices it is a compat builder over the same view.
     */
    constructor(view: View) : this(12, null) {
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = InsetsControllerApi30(view, 13)
            controller.view = view
            target = controller
        } else {
            target = BuilderCompat(view, 13)
        }
    }

    /**
     * The request factory is not used. The url is stored as target, and parseSettingsJson later
     * names it in its log lines. A null url throws IllegalArgumentException before anything is
     * stored.
     */
    constructor(url: String?, requestFactory: HttpRequestFactory?) : this(24, null) {
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        target = url
    }

    companion object {
        /**
         * Builds the settings query parameters from app data: build and display versions, the
         * source as a decimal string (source 4 becomes "4"), and the instance id.
         */
        @JvmStatic
        fun buildReportParams(appData: AppData): HashMap<String, String> {
            val params = HashMap<String, String>()
            params["build_version"] = appData.versionCode
            params["display_version"] = appData.versionName
            params["source"] = Integer.toString(appData.source)
            val instanceId = appData.instanceId
            // TextUtils.isEmpty is true for both null and "", so either case leaves out the
            // instance key completely instead of sending an empty value.
            if (!TextUtils.isEmpty(instanceId)) {
                params["instance"] = instanceId
            }
            return params
        }

        /**
         * Adds headers to the given request in place: client type, client version and Accept are
         * always set, while app id, device model, OS build version, OS display version and
         * installation id are each added only when non-null.
         */
        @JvmStatic
        fun addCrashlyticsHeaders(
            httpRequest: HttpGetRequest,
            appData: AppData
        ) {
            val googleAppId = appData.googleAppId
            if (googleAppId != null) {
                httpRequest.header(
                    "X-CRASHLYTICS-GOOGLE-APP-ID",
                    googleAppId
                )
            }
            httpRequest.header("X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            httpRequest.header("X-CRASHLYTICS-API-CLIENT-VERSION", "20.0.3")
            httpRequest.header("Accept", "application/json")
            val deviceModel = appData.deviceModel
            if (deviceModel != null) {
                httpRequest.header(
                    "X-CRASHLYTICS-DEVICE-MODEL",
                    deviceModel
                )
            }
            val osBuildVersion = appData.osBuildVersion
            if (osBuildVersion != null) {
                httpRequest.header(
                    "X-CRASHLYTICS-OS-BUILD-VERSION",
                    osBuildVersion
                )
            }
            val osDisplayVersion = appData.osDisplayVersion
            if (osDisplayVersion != null) {
                httpRequest.header(
                    "X-CRASHLYTICS-OS-DISPLAY-VERSION",
                    osDisplayVersion
                )
            }
            // The installation id is taken from the install id provider at call time, so it
            // reflects whatever ids the provider holds when the request is built.
            val installationId = appData.installIdProvider.getInstallIds().crashlyticsInstallId
            if (installationId != null) {
                httpRequest.header(
                    "X-CRASHLYTICS-INSTALLATION-ID",
                    installationId
                )
            }
        }
    }

    /**
     * Decodes one QR matrix, first as read and then once more transposed. The height must be at
     * least 21 and leave remainder 1 when divided by 4 (21, 25, 29, and so on, that is 17 plus
     * four times the version); 23 fails because 23 and 3 is 3. If the second attempt also fails,
     * the first attempt's error is thrown.
     */
    fun decode(bits: BitMatrix, hints: EnumMap<*, *>?): DecoderResult {
        val parser = BitMatrixParser()
        val dimension = bits.height
        if (dimension < 21 || (dimension and 3) != 1) {
            throw FormatException.getFormatInstance()
        }
        parser.bitMatrix = bits
        // The first attempt's failure is saved here so it can be rethrown if the retry fails too;
        // by the time the retry starts, exactly one of the two is set.
        var formatError: FormatException? = null
        var checksumError: ChecksumException? = null
        try {
            return decodeParser(parser, hints)
        } catch (e: FormatException) {
            formatError = e
        } catch (e: ChecksumException) {
            checksumError = e
        }
        // retry with the matrix read as mirrored
        try {
            // decodeParser unmasks the matrix in place, so the matrix is remasked before it is
            // read again, and the cached version and format info are cleared so they are read
            // fresh with mirror set.
            parser.remask()
            parser.parsedVersion = null
            parser.parsedFormatInfo = null
            parser.mirror = true
            parser.readVersion()
            parser.readFormatInformation()
            val matrix = parser.bitMatrix as BitMatrix
            // Transposes the matrix in place: for each pair above the diagonal whose bits differ,
            // flipping both swaps them. Example: (0,1) set and (1,0) clear become (0,1) clear and
            // (1,0) set; equal pairs need no change.
            var x = 0
            while (x < matrix.width) {
                var y = x + 1
                while (y < matrix.height) {
                    if (matrix.get(x, y) != matrix.get(y, x)) {
                        matrix.flip(y, x)
                        matrix.flip(x, y)
                    }
                    y++
                }
                x++
            }
            val result = decodeParser(parser, hints)
            // Attaches a metadata object as result.other, marking the result as coming from the
            // mirrored read.
            result.other = QRCodeDecoderMetaData()
            return result
        } catch (e: FormatException) {
            // The retry's own exception is discarded; a format error from the first attempt takes
            // priority, and otherwise its checksum error is thrown.
            throw formatError ?: checksumError!!
        } catch (e: ChecksumException) {
            throw formatError ?: checksumError!!
        }
    }

    /**
     * Returns null for every virtual view id, so no node info is supplied.
     */
    fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Looks up the old item at first and the new item at second in the diff snapshot held in
     * target, and throws AssertionError if either one is null.
     */
    fun checkItems(
        first: Int,
        second: Int
    ) {
        // Both indexes must be in range for their lists, or the list lookup throws before any
        // check runs.
        val snapshot = target as DiffSnapshot
        val oldItem: Any? = (snapshot.oldList as List<*>)[first]
        val newItem: Any? = (snapshot.newList as List<*>)[second]
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        RecyclerViewAccess.diffConfig(snapshot.differ as AsyncListDiffer<*>).diffCallback
    }

    /**
     * Returns the current value of the state flow in target, so it needs a helper built with kind
     * 27.
     */
    fun currentState(): CacheState {
        return (target as StateFlowImpl).value as CacheState
    }

    /**
     * Turns a settings response into JSON. For a success code the body is parsed, and a parse
     * failure logs the url and the body and returns null; any other code returns null, with an
     * error log only when the Crashlytics tag is loggable at level 6, Log.ERROR.
     */
    fun parseSettingsJson(response: HttpResponse): JSONObject? {
        val code = response.code()
        val s = "Settings response code was: $code"
        val logger = Logger.getLogger()
        logger.v(s)
        val url = target as String
        // Only 200, 201, 202 and 203 count as success; 204 and every other code take the failure
        // path. Example: code 404 logs "Settings request failed; (status: 404)" and returns null.
        if (code == 200 || code == 201 || code == 202 || code == 203) {
            val body = response.body()
            try {
                return JSONObject(body)
            } catch (e: Exception) {
                logger.e("Failed to parse settings JSON from $url", e)
                logger.e("Settings response $body", null)
                return null
            }
        }
        val s1 = "Settings request failed; (status: $code) from $url"
        // Both branches return null; the check only decides whether the failure is written to the
        // log.
        if (Log.isLoggable(Logger.TAG, 6)) {
            Log.e("FirebaseCrashlytics", s1, null)
            return null
        }
        return null
    }

    /**
     * Opens this package's store listing through a market: URI, falling back to the https store
     * page when no activity handles market links; an exception thrown by the fallback itself is
     * not caught.
     */
    fun openPlayStore() {
        val ai = target as Activity
        val appPackageName = ai.packageName

        try {
            ai.startActivity(
                Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$appPackageName"))
            )
        } catch (e: ActivityNotFoundException) {
            ai.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Shares a plain-text store link for this package through a chooser titled from a string
     * resource; any exception, including having no matching activity, is caught and ignored, so
     * the call simply has no effect.
     */
    fun shareApp() {
        val activity = target as Activity
        try {
            val s = "https://play.google.com/store/apps/details?id=" + activity.packageName
            val intent = Intent()
            intent.action = "android.intent.action.SEND"
            intent.putExtra("android.intent.extra.TEXT", s)
            intent.type = "text/plain"
            activity.startActivity(Intent.createChooser(intent, activity.getString(2132017791)))
        } catch (e: Exception) {
        }
    }

    /**
     * Merges a new cache state into the flow with a compare-and-swap loop. From ReadFailedState or
     * UninitializedState the new state replaces the current one; from DataState it replaces it
     * only with a strictly higher version (current 3 with new 3 keeps current, new 4 replaces it);
     * FinalState is never replaced. Any other current value throws NoWhenBranchMatchedException.
     */
    fun updateState(newState: CacheState) {
        do {
            // The value is read again on each pass, so after a failed swap the update is
            // recomputed from whatever another writer stored in the meantime.
            val stateFlow = target as StateFlowImpl
            var expected: Any? = stateFlow.value
            val current = expected as CacheState?
            var update: Any? = when {
                current is ReadFailedState || current == UninitializedState -> newState
                current is DataState -> if (newState.version > current.version) newState else current
                current is FinalState -> current
                else -> throw NoWhenBranchMatchedException()
            }
            // null values are stored as the NULL symbol
            val nullSymbol = NullSurrogate.NULL
            // The flow stores null as the NULL symbol, so expected and update are mapped the same
            // way before the swap compares them; a null current value would already have thrown in
            // the when above.
            if (expected == null) {
                expected = nullSymbol
            }
            if (update == null) {
                update = nullSymbol
            }
        } while (!stateFlow.compareAndSwap(expected, update))
    }

    /**
     * Returns the left edge of a child, including its left decoration and left margin, using the
     * layout manager in target. Example: left 120, decoration 8 and margin 16 give 96.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        return view.left - (target as LayoutManager).getLeftDecorationWidth(view) - layoutParams.leftMargin
    }

    /**
     * Logs a sign-in failure and hands status runnable 5 to the receive activity; runOnUiThread
     * runs it directly when already on the main thread and posts it otherwise.
     */
    override fun onError(error: String) {
        Log.e("TAG", "onSignInFailed: $error")
        val activity = target as ReceiveDataActivity
        activity.runOnUiThread(ReceiveStatusRunnable(activity, 5))
    }

    /**
     * The usable area starts at the layout manager's left padding.
     */
    override fun getParentStart(): Int {
        return (target as LayoutManager).paddingLeft
    }

    /**
     * Kind 5 dismisses a swipe-dismissable view as an accessibility action; every other kind moves
     * a ViewPager2 forward by one page. The result is false only when the behaviour reports that
     * the view cannot be swipe-dismissed.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        var handled = true
        when (kind) {
            5 -> {
                val behavior = target as SwipeDismissBehavior<*>
                val canDismiss = behavior.canSwipeDismissView(view)
                var isRtl = false
                if (canDismiss) {
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                    if (view.layoutDirection == 1) {
                        isRtl = true
                    }
                    val direction = SwipeDismissBehaviorAccess.swipeDirection(behavior)
                    // Slides the view a full width off screen: to the left when the swipe
                    // direction is 0 in RTL or 1 in LTR, and to the right otherwise. Example:
                    // width 300, direction 1, LTR gives an offset of -300.
                    view.offsetLeftAndRight(
                        if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width
                        else view.width
                    )
                    // The offset and the transparency take effect at once, with no animation,
                    // before the listener is told; a null listener is skipped.
                    view.alpha = 0.0f
                    val listener = behavior.listener
                    listener?.onDismiss(view)
                } else {
                    handled = false
                }
                return handled
            }
            else -> {
                // The new page index comes from the view passed in, but the change is applied to
                // the pager held by the provider in target; with user input disabled nothing
                // moves, yet true is still returned.
                val item = (view as ViewPager2).currentItem + 1
                val viewPager = (target as PageAccessibilityProvider).viewPager as ViewPager2
                if (viewPager.isUserInputEnabled) {
                    viewPager.setCurrentItem(item, true)
                }
                return true
            }
        }
    }

    /**
     * A failed ad load is ignored here.
     */
    override fun onAdFailed(code: Int) {}

    /**
     * Stores the new app check token on the repo's connection and sends it only while connected: a
     * non-null token is sent, while a null token sends an unappcheck action instead. When
     * disconnected, storing the token is the only change.
     */
    override fun onTokenChanged(token: String?) {
        val repo = target as Repo
        repo.logger.debug("App check token changed, triggering app check token refresh", null)
        val connection = repo.connection
        connection.logger.debug("App check token refreshed.", null, *arrayOfNulls<Any>(0))
        connection.appCheckToken = token
        if (connection.connected()) {
            if (token != null) {
                connection.sendAppCheckToken(false)
                return
            }
            // These assertions hold here because connected() just returned true and the null token
            // was stored a few lines above.
            Assertions.hardAssert(connection.connected(), "Must be connected to send unauth.")
            Assertions.hardAssert(connection.appCheckToken == null, "App check token must not be set.")
            connection.sendAction("unappcheck", false, Collections.EMPTY_MAP, null)
        }
    }

    /**
     * Runs the stored block with a SafeCollector that wraps the caller's collector and the current
     * coroutine context; the finally releases the collector's intercepted continuation even if the
     * block throws or is cancelled.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Kind 14 wraps the session source returned by the provider in target, fetched again on each
     * call; every other kind builds a component from the holder's context. Each call returns a new
     * object.
     */
    override fun get(): Any {
        when (kind) {
            14 -> {
                val source = (target as Provider<*>).get() as SessionSource
                return SessionSourceWrapper(source)
            }
            else -> {
                val context = (target as ContextHolder).context as Context
                return AppContextComponent(context)
            }
        }
    }

    /**
     * On response code 0, BillingClient OK, queries the three subscription ids twice: once through
     * the SKU details call and once through the product details call, both answering to a listener
     * on the same activity. Kind 2 expects a PurchaseStorageActivity and every other kind a
     * PremiumScreenNew; any other code does nothing.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (kind) {
            2 -> if (billingResult.responseCode == 0) {
                val activity = target as PurchaseStorageActivity
                val skus = ArrayList<String>()
                skus.add("01_month")
                skus.add("06_month")
                skus.add("01_year")
                val skuList = ArrayList<String>(skus)
                // The activity's billing client must already be set; the !! throws otherwise.
                val client = activity.billingClient!!
                val params = SkuDetailsParams.newBuilder()
                params.setType("subs")
                params.setSkusList(skuList)
                client.querySkuDetailsAsync(params.build(), PurchaseCallbackImpl(activity))
                val monthBuilder = QueryProductDetailsParams.Product.newBuilder()
                monthBuilder.setProductId("01_month")
                monthBuilder.setProductType("subs")
                val monthProduct = monthBuilder.build()
                val halfYearBuilder = QueryProductDetailsParams.Product.newBuilder()
                halfYearBuilder.setProductId("06_month")
                halfYearBuilder.setProductType("subs")
                val halfYearProduct = halfYearBuilder.build()
                val yearBuilder = QueryProductDetailsParams.Product.newBuilder()
                yearBuilder.setProductId("01_year")
                yearBuilder.setProductType("subs")
                // Products are listed as month, six months and year, the same order as the SKU
                // list above.
                val productList = ImmutableList.of(monthProduct, halfYearProduct, yearBuilder.build())
                val paramsBuilder = QueryProductDetailsParams.newBuilder()
                paramsBuilder.setProductList(productList)
                val productParams = paramsBuilder.build()
                val productClient = activity.billingClient!!
                productClient.queryProductDetailsAsync(productParams, PurchaseCallbackImpl(activity))
            }
            else -> if (billingResult.responseCode == 0) {
                val activity = target as PremiumScreenNew
                val skus = ArrayList<String>()
                skus.add("01_month")
                skus.add("06_month")
                skus.add("01_year")
                val skuList = ArrayList<String>(skus)
                val client = activity.billingClient!!
                val params = SkuDetailsParams.newBuilder()
                params.setType("subs")
                params.setSkusList(skuList)
                client.querySkuDetailsAsync(params.build(), PremiumNewBillingListener(activity))
                val monthBuilder = QueryProductDetailsParams.Product.newBuilder()
                monthBuilder.setProductId("01_month")
                monthBuilder.setProductType("subs")
                val monthProduct = monthBuilder.build()
                val halfYearBuilder = QueryProductDetailsParams.Product.newBuilder()
                halfYearBuilder.setProductId("06_month")
                halfYearBuilder.setProductType("subs")
                val halfYearProduct = halfYearBuilder.build()
                val yearBuilder = QueryProductDetailsParams.Product.newBuilder()
                yearBuilder.setProductId("01_year")
                yearBuilder.setProductType("subs")
                val productList = ImmutableList.of(monthProduct, halfYearProduct, yearBuilder.build())
                val paramsBuilder = QueryProductDetailsParams.newBuilder()
                paramsBuilder.setProductList(productList)
                val productParams = paramsBuilder.build()
                val productClient = activity.billingClient!!
                productClient.queryProductDetailsAsync(productParams, PremiumNewBillingListener(activity))
            }
        }
    }

    /**
     * On sign-in success, hands status 6 to the receive activity and then fetches the auth
     * session, with one consumer for the session and another for the error, both built over the
     * same activity.
     */
    override fun onUserStateChanged(details: UserStateDetails) {
        val activity = target as ReceiveDataActivity
        activity.runOnUiThread(ReceiveStatusRunnable(activity, 6))
        Log.e("TAG", "onSignInSuccess:$details ")
        Amplify.Auth.fetchAuthSession(DownloadAuthConsumer(activity, 0) as Consumer<AuthSession>, DownloadAuthConsumer(activity, 1) as Consumer<AuthException>)
    }

    /**
     * Continues start-up on the start activity held in target once the completion callback fires.
     */
    override fun onComplete() {
        Log.e("TATATATAT", "called after 222")
        StartActivity.continueStart(target as StartActivity)
    }

    /**
     * Reconnects with a fresh helper while the activity's retry count is at most 3 and increments
     * the count on every call, so counts 0 to 3 give four reconnects and later disconnects give
     * none. The new helper uses kind 2 or 19, which keeps its setup and disconnect callbacks on
     * the same activity type.
     */
    override fun onBillingServiceDisconnected() {
        when (kind) {
            2 -> {
                val activity = target as PurchaseStorageActivity
                if (activity.retryCount <= 3) {
                    val client = activity.billingClient!!
                    client.startConnection(ViewInsetsHelper(activity, 2))
                }
                activity.retryCount++
            }
            else -> {
                val activity = target as PremiumScreenNew
                if (activity.retryCount <= 3) {
                    val client = activity.billingClient!!
                    client.startConnection(ViewInsetsHelper(activity, 19))
                }
                activity.retryCount++
            }
        }
    }

    /**
     * Builds an empty EnumSet for a Gson field type; target must be a parameterized type whose
     * first argument is a plain class, or JsonIOException is thrown. Example: EnumSet<Color> gives
     * an empty set of Color, while a raw EnumSet or a wildcard argument is rejected.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        // the element class is only known at runtime; the type argument here is erased
        return EnumSet.noneOf(elementType as Class<Thread.State>)
    }

    /**
     * Images from the memory cache appear with no transition; all others share one 300 ms
     * cross-fade created on first use and cached in target, so target must be null or a cross-fade
     * when this runs. isFirstResource is not used.
     */
    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.get()
        }
        if ((target as DrawableCrossFadeTransition?) == null) {
            target = DrawableCrossFadeTransition(300, false)
        }
        return target as DrawableCrossFadeTransition
    }

    /**
     * Starts a Wi-Fi Direct connection to the clicked device: stores its name on the activity,
     * then sets its address and WPS setup 0, WpsInfo.PBC (push button), on the config.
     */
    override fun onDeviceClick(position: Int) {
        val activity = target as ExploreDeviceActivity
        val device = activity.devices[position] as WifiP2pDevice
        val config = WifiP2pConfig()
        val deviceName = device.deviceName
        activity.selectedDeviceName = deviceName
        config.deviceAddress = device.deviceAddress
        config.wps.setup = 0
        // 0 is PackageManager.PERMISSION_GRANTED; without fine location access the method returns
        // after storing the name and does not connect.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return
        }
        activity.wifiP2pManager.connect(activity.wifiP2PChannel, config, WifiP2pActionCallback(activity, 1))
    }

    /**
     * After the ad closes, opens the send/receive screen with user set to onBoarding and finishes
     * this screen so Back does not return to it.
     */
    override fun onAdClosed() {
        val activity = target as PremiumScreen2
        activity.startActivity(Intent(activity, PhoneCloneSendReceive::class.java).putExtra("user", "onBoarding"))
        activity.finish()
    }

    /**
     * The usable area ends at the layout manager's width minus its right padding. Example: width
     * 1080 with padding 24 gives 1056.
     */
    override fun getParentEnd(): Int {
        val layoutManager = target as LayoutManager
        return layoutManager.width - layoutManager.paddingRight
    }

    /**
     * Type 0 opens the received file at position and any other type opens the sent one, each
     * through a FileProvider URI with authority package name plus ".provider" and a MIME type from
     * DocumentFile. For a received file, a failing URI lookup propagates to the caller.
     */
    override fun onHistoryClick(position: Int, type: Int) {
        LogHelper.logValue(type, "TYPE CLICKED onHistoryClick ", "TESTTAG")
        val fragment = target as HistoryFragment
        if (type == 0) {
            val authority = StringHelper.concat(fragment.requireContext().packageName, ".provider")
            val uriForFile = FileProvider.getUriForFile(
                fragment.requireContext(),
                authority,
                File((fragment.receivedFiles[position] as HistoryItem).filePath)
            )!!
            val context = fragment.requireContext()
            fragment.openFile(
                context,
                uriForFile,
                DocumentFile.fromFile(File((fragment.receivedFiles[position] as HistoryItem).filePath)).getType()
            )
            return
        }
        Log.e("TAG", "onHistoryClick: Sent")
        val authority = StringHelper.concat(fragment.requireContext().packageName, ".provider")
        var uriForFile: Uri?
        try {
            uriForFile = FileProvider.getUriForFile(
                fragment.requireContext(),
                authority,
                File((fragment.sentFiles[position] as HistoryItem).filePath)
            )
        } catch (e: Exception) {
            // For sent files a failing URI lookup is caught, a short toast is shown, and nothing
            // is opened.
            Toast.makeText(fragment.context, "Already installed", 0).show()
            uriForFile = null
        }
        if (uriForFile != null) {
            val context = fragment.requireContext()
            fragment.openFile(
                context,
                uriForFile,
                DocumentFile.fromFile(File((fragment.sentFiles[position] as HistoryItem).filePath)).getType()
            )
        }
    }

    /**
     * target must hold the AssetManager that the loader reads assets from.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, Any?> {
        // The loader is given this instance as its fetcher factory, so asset fetches go through
        // buildFetcher.
        return AssetUriLoader(target as AssetManager, this)
    }

    /**
     * There is nothing to release.
     */
    override fun teardown() {}

    /**
     * Each asset path gets a new stream fetcher over the given asset manager.
     */
    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<Any?> {
        return StreamAssetPathFetcher(assetManager, assetPath) as DataFetcher<Any?>
    }

    /**
     * Delegates to the layout manager, which returns null for an index with no child.
     */
    override fun getChildAt(index: Int): View? {
        return (target as LayoutManager).getChildAt(index)
    }

    /**
     * Chains reCAPTCHA tasks: on success, runs the stored action on the client the task produced.
     * On failure, a config-fetch error is logged at level 4, Log.INFO, and turned into a
     * successful task, while any other exception becomes a failed task.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return (task.result as RecaptchaTasksClient).executeTask(target as RecaptchaAction)
        }
        // A failed task must carry an exception; checkNotNull throws if it does not.
        val exception = Preconditions.checkNotNull(task.exception)
        if (exception is RecaptchaConfigException) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i(
                    "RecaptchaHandler",
                    "Ignoring error related to fetching recaptcha config - " + exception.message
                )
            }
            return Tasks.forResult("")
        }
        return Tasks.forException<Any?>(exception)
    }

    /**
     * Returns the right edge of a child, including its right decoration and right margin. Example:
     * right 400, decoration 8 and margin 16 give 424.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        return view.right + (target as LayoutManager).getRightDecorationWidth(view) + layoutParams.rightMargin
    }

    /**
     * Compares the contents of old item first with new item second through the differ's item
     * callback when both are non-null; two nulls count as equal, and exactly one null throws
     * AssertionError.
     */
    fun areContentsSame(
        first: Int,
        second: Int
    ): Boolean {
        val snapshot = target as DiffSnapshot
        val oldItem: Any? = (snapshot.oldList as List<*>)[first]
        val newItem: Any? = (snapshot.newList as List<*>)[second]
        if (oldItem != null && newItem != null) {
            return (RecyclerViewAccess.diffConfig(snapshot.differ as AsyncListDiffer<*>).diffCallback as ItemCallback<Any>)
                .areContentsTheSame(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    /**
     * Same lookup as areContentsSame, but for item identity; here exactly one null returns false
     * instead of throwing, and two nulls return true.
     */
    fun areItemsSame(first: Int, second: Int): Boolean {
        val snapshot = target as DiffSnapshot
        val oldItem: Any? = (snapshot.oldList as List<*>)[first]
        val newItem: Any? = (snapshot.newList as List<*>)[second]
        if (oldItem != null && newItem != null) {
            return (RecyclerViewAccess.diffConfig(snapshot.differ as AsyncListDiffer<*>).diffCallback as ItemCallback<Any>)
                .areItemsTheSame(oldItem, newItem)
        }
        return oldItem == null && newItem == null
    }

    /**
     * Reports no focused node for any focus type.
     */
    fun findFocus(focus: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Decodes one orientation of the matrix: reads version and format, unmasks the matrix in
     * place, marks the function-pattern modules, reads codewords in zig-zag order, splits them
     * into interleaved blocks, corrects each block, and parses the segments. Structural problems
     * throw FormatException and an uncorrectable block throws ChecksumException.
     */
    @Throws(ChecksumException::class, FormatException::class)
    fun decodeParser(parser: BitMatrixParser, hints: EnumMap<*, *>?): DecoderResult {
        // The version and format info are each read twice: version decides block layout and
        // character count widths, and patternVersion decides the function pattern and the expected
        // codeword count.
        val version = parser.readVersion()
        val ecLevel = parser.readFormatInformation().errorCorrectionLevel
        val formatInfo = parser.readFormatInformation()
        val patternVersion = parser.readVersion()
        // The format info's mask number indexes DataMask.values(), and unmaskBitMatrix applies
        // that mask to the whole dimension-by-dimension matrix.
        val dataMask = DataMask.values()[formatInfo.dataMask]
        val bitMatrix = parser.bitMatrix as BitMatrix
        val dimension = bitMatrix.height
        dataMask.unmaskBitMatrix(bitMatrix, dimension)

        // mark the function patterns, which carry no data bits
        val versionSize = patternVersion.versionNumber * 4
        // Example: version 2 gives versionSize 8 and size 25.
        val size = versionSize + 17
        val functionPattern = BitMatrix(size, size)
        // Reserves the finder corners together with their separators and format areas: 9 by 9 at
        // the top left, 8 wide from column versionSize + 9 at the top right, and 8 tall at the
        // bottom left; for version 2, farEdge is 17, covering columns 17 to 24.
        functionPattern.setRegion(0, 0, 9, 9)
        val farEdge = versionSize + 9
        functionPattern.setRegion(farEdge, 0, 8, 9)
        functionPattern.setRegion(0, farEdge, 9, 8)
        val alignmentCenters = patternVersion.alignmentPatternCenters
        val centerCount = alignmentCenters.size
        // Alignment patterns sit at every pair of centre coordinates except the three that overlap
        // finders: (first, first), (first, last) and (last, first). Each is a 5 by 5 block
        // starting two modules before its centre.
        for (x in 0 until centerCount) {
            val top = alignmentCenters[x] - 2
            for (y in 0 until centerCount) {
                if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
                    functionPattern.setRegion(alignmentCenters[y] - 2, top, 5, 5)
                }
            }
        }
        // Timing patterns run along column 6 and row 6 between the finders, versionSize modules
        // long.
        functionPattern.setRegion(6, 9, 1, versionSize)
        functionPattern.setRegion(9, 6, versionSize, 1)
        // Versions 7 and above also reserve two 6 by 3 version-information blocks next to the
        // top-right and bottom-left finders.
        if (patternVersion.versionNumber > 6) {
            val versionInfoStart = versionSize + 6
            functionPattern.setRegion(versionInfoStart, 0, 3, 6)
            functionPattern.setRegion(0, versionInfoStart, 6, 3)
        }

        // read the codewords in two-column strips, alternating upwards and downwards
        val totalCodewords = patternVersion.totalCodewords
        val codewords = ByteArray(totalCodewords)
        val lastRow = dimension - 1
        var column = dimension - 1
        var readingUp = true
        var resultOffset = 0
        var bitsRead = 0
        var currentByte = 0
        // Columns are read from right to left in pairs, with the first pair read bottom to top and
        // the next top to bottom; column 6 is the vertical timing pattern, so reaching it steps
        // one column left to keep the pairs aligned.
        while (column > 0) {
            if (column == 6) {
                column--
            }
            for (count in 0 until dimension) {
                val row = if (readingUp) lastRow - count else count
                for (col in 0 until 2) {
                    val x = column - col
                    // Only non-function modules carry data; each adds one bit, most significant
                    // bit first, and every eighth bit completes a codeword.
                    if (!functionPattern.get(x, row)) {
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (bitMatrix.get(x, row)) {
                            currentByte = currentByte or 1
                        }
                        if (bitsRead == 8) {
                            codewords[resultOffset] = currentByte.toByte()
                            resultOffset++
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = !readingUp
            column -= 2
        }
        // The walk must yield exactly the expected number of codewords, or the matrix is not a
        // valid layout for that version.
        if (resultOffset != totalCodewords) {
            throw FormatException.getFormatInstance()
        }
        // The codeword total from the first version read must equal the one used for the walk, or
        // IllegalArgumentException is thrown.
        if (totalCodewords != version.totalCodewords) {
            throw IllegalArgumentException()
        }

        // split the codewords into data blocks
        val ecBlocks = version.getECBlocksForLevel(ecLevel)
        // Each ECB group gives a number of blocks with the same data codeword count, and every
        // block has the same number of EC codewords. Example: groups of 2 blocks with 15 data
        // codewords and 2 with 16 give four blocks, sized 15 or 16 plus the EC count.
        val blocks = ecBlocks.ecBlocks as Array<ECB>
        var totalBlocks = 0
        for (block in blocks) {
            totalBlocks += block.count
        }
        val dataBlocks = arrayOfNulls<DataBlock>(totalBlocks)
        val ecCodewords = ecBlocks.ecCodewordsPerBlock
        var numResultBlocks = 0
        for (block in blocks) {
            for (i in 0 until block.count) {
                val numDataCodewords = block.dataCodewords
                dataBlocks[numResultBlocks] = DataBlock(numDataCodewords, ByteArray(ecCodewords + numDataCodewords), 0)
                numResultBlocks++
            }
        }
        // Scans back from the last block to the last one of the shorter size; one past it is where
        // the longer blocks begin. Example: sizes 17, 17, 18, 18 stop at index 1, giving 2; if all
        // sizes are equal the result is totalBlocks.
        val shorterBlocksTotalCodewords = dataBlocks[0]!!.codewords.size
        var longerBlocksStartAt = totalBlocks - 1
        while (longerBlocksStartAt >= 0 && dataBlocks[longerBlocksStartAt]!!.codewords.size != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--
        }
        longerBlocksStartAt++
        val shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewords
        var rawCodewordsOffset = 0
        // Data codewords are interleaved: codeword i of every block in turn, so the stream runs
        // block 0 codeword 0, block 1 codeword 0, and so on before block 0 codeword 1.
        for (i in 0 until shorterBlocksNumDataCodewords) {
            for (j in 0 until numResultBlocks) {
                dataBlocks[j]!!.codewords[i] = codewords[rawCodewordsOffset]
                rawCodewordsOffset++
            }
        }
        // Only the longer blocks have the one extra data codeword, taken next from the stream in
        // block order.
        for (j in longerBlocksStartAt until numResultBlocks) {
            dataBlocks[j]!!.codewords[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset]
            rawCodewordsOffset++
        }
        // The EC codewords follow, also interleaved; in longer blocks they sit one index later to
        // leave room for the extra data codeword.
        val maxCodewords = dataBlocks[0]!!.codewords.size
        for (i in shorterBlocksNumDataCodewords until maxCodewords) {
            for (j in 0 until numResultBlocks) {
                val index = if (j < longerBlocksStartAt) i else i + 1
                dataBlocks[j]!!.codewords[index] = codewords[rawCodewordsOffset]
                rawCodewordsOffset++
            }
        }

        // error-correct each block and collect the data bytes
        var totalBytes = 0
        for (i in 0 until totalBlocks) {
            totalBytes += dataBlocks[i]!!.numDataCodewords
        }
        val resultBytes = ByteArray(totalBytes)
        var resultBytesOffset = 0
        // Bytes are widened to the range 0 to 255 for the decoder, which corrects them in place
        // given the EC codeword count; the corrected data codewords are then copied back and
        // appended in block order.
        for (i in 0 until totalBlocks) {
            val dataBlock = dataBlocks[i]!!
            val codewordBytes = dataBlock.codewords
            val numDataCodewords = dataBlock.numDataCodewords
            val numCodewords = codewordBytes.size
            val codewordsInts = IntArray(numCodewords)
            for (k in 0 until numCodewords) {
                codewordsInts[k] = codewordBytes[k].toInt() and 0xff
            }
            try {
                (target as ReedSolomonDecoder).decode(codewordsInts, codewordBytes.size - numDataCodewords)
            } catch (e: ReedSolomonException) {
                // An uncorrectable block becomes a ChecksumException, which decode answers by
                // trying the transposed matrix.
                throw ChecksumException.getChecksumInstance()
            }
            for (k in 0 until numDataCodewords) {
                codewordBytes[k] = codewordsInts[k].toByte()
            }
            for (k in 0 until numDataCodewords) {
                resultBytes[resultBytesOffset] = codewordBytes[k]
                resultBytesOffset++
            }
        }

        // parse the bit stream segment by segment
        val bits = BitSource(resultBytes)
        val result = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        // symbolSequence and parityData stay at -1 unless a structured-append header is read.
        var symbolSequence = -1
        var parityData = -1
        var fc1InEffect = false
        var hasFNC1first = false
        var hasFNC1second = false
        var currentCharacterSetECI: CharacterSetECI? = null
        try {
            do {
                // Fewer than 4 bits left is treated as the terminator, so a stream that ends
                // without an explicit terminator still stops.
                val mode = if (bits.available() < 4) Mode.TERMINATOR else Mode.forBits(bits.readBits(4))
                when (mode) {
                    Mode.TERMINATOR -> {}
                    Mode.FNC1_FIRST_POSITION -> {
                        fc1InEffect = true
                        hasFNC1first = true
                    }
                    Mode.FNC1_SECOND_POSITION -> {
                        fc1InEffect = true
                        hasFNC1second = true
                    }
                    Mode.STRUCTURED_APPEND -> {
                        // Structured append needs 16 bits: 8 for the sequence and 8 for parity.
                        if (bits.available() < 16) {
                            throw FormatException.getFormatInstance()
                        }
                        symbolSequence = bits.readBits(8)
                        parityData = bits.readBits(8)
                    }
                    Mode.ECI -> {
                        // The ECI value takes 1, 2 or 3 bytes, depending on the leading bits:
                        // 0xxxxxxx gives 7 bits, 10xxxxxx plus one byte gives 14, and 110xxxxx
                        // plus two bytes gives 21. Example: 0x81 followed by 0x02 gives (1 shl 8)
                        // or 2 = 258.
                        val firstByte = bits.readBits(8)
                        val value: Int
                        if ((firstByte and 0x80) == 0) {
                            value = firstByte and 0x7f
                        } else if ((firstByte and 0xc0) == 128) {
                            value = bits.readBits(8) or ((firstByte and 0x3f) shl 8)
                        } else {
                            if ((firstByte and 0xe0) != 192) {
                                throw FormatException.getFormatInstance()
                            }
                            value = ((firstByte and 0x1f) shl 16) or bits.readBits(16)
                        }
                        // An unknown ECI value is a format error; a known one sets the charset
                        // that later byte segments are decoded with.
                        currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(value)
                        if (currentCharacterSetECI == null) {
                            throw FormatException.getFormatInstance()
                        }
                    }
                    Mode.HANZI -> {
                        // Only subset 1 produces characters; for any other subset the count is
                        // read and the loop goes on to the next mode.
                        val subset = bits.readBits(4)
                        var countHanzi = bits.readBits(mode.getCharacterCountBits(version))
                        if (subset == 1) {
                            // Each character takes 13 bits, so the count is checked against the
                            // remaining bits before the buffer is allocated.
                            if (countHanzi * 13 > bits.available()) {
                                throw FormatException.getFormatInstance()
                            }
                            val buffer = ByteArray(countHanzi * 2)
                            var offset = 0
                            while (countHanzi > 0) {
                                val twoBytes = bits.readBits(13)
                                // Splits the 13 bits by 96 into a high and a low byte and adds an
                                // offset chosen by range. Example: 100 gives (1 shl 8) or 4 = 260,
                                // plus 41377 = 41637, which is bytes 0xA2 0xA5.
                                val assembledTwoBytes = ((twoBytes / 96) shl 8) or (twoBytes % 96)
                                val adjusted = assembledTwoBytes + if (assembledTwoBytes < 2560) 41377 else 42657
                                buffer[offset] = ((adjusted shr 8) and 0xff).toByte()
                                buffer[offset + 1] = (adjusted and 0xff).toByte()
                                offset += 2
                                countHanzi--
                            }
                            result.append(String(buffer, StringUtils.GB2312_CHARSET))
                        }
                    }
                    else -> {
                        // The width of the count field depends on the mode and on the version read
                        // at the start.
                        var count = bits.readBits(mode.getCharacterCountBits(version))
                        when (mode) {
                            Mode.NUMERIC -> DecodedBitStreamParser.decodeNumericSegment(bits, result, count)
                            Mode.ALPHANUMERIC -> DecodedBitStreamParser.decodeAlphanumericSegment(bits, result, count, fc1InEffect)
                            Mode.BYTE -> DecodedBitStreamParser.decodeByteSegment(
                                bits, result, count, currentCharacterSetECI, byteSegments, hints
                            )
                            Mode.KANJI -> {
                                // Same 13-bit scheme as Hanzi, split by 192 and decoded as
                                // Shift_JIS. Example: 200 gives (1 shl 8) or 8 = 264, plus 33088 =
                                // 33352, which is bytes 0x82 0x48.
                                if (count * 13 > bits.available()) {
                                    throw FormatException.getFormatInstance()
                                }
                                val buffer = ByteArray(count * 2)
                                var offset = 0
                                while (count > 0) {
                                    val twoBytes = bits.readBits(13)
                                    val assembledTwoBytes = ((twoBytes / 192) shl 8) or (twoBytes % 192)
                                    val adjusted = assembledTwoBytes + if (assembledTwoBytes < 7936) 33088 else 49472
                                    buffer[offset] = (adjusted shr 8).toByte()
                                    buffer[offset + 1] = adjusted.toByte()
                                    offset += 2
                                    count--
                                }
                                result.append(String(buffer, StringUtils.SHIFT_JIS_CHARSET))
                            }
                            else -> throw FormatException.getFormatInstance()
                        }
                    }
                }
            } while (mode != Mode.TERMINATOR)
        } catch (e: IllegalArgumentException) {
            // BitSource.readBits throws IllegalArgumentException when asked for more bits than
            // remain, and that is reported as a format error.
            throw FormatException.getFormatInstance()
        }
        // The symbology modifier is 1 for plain data, 3 with FNC1 in first position and 5 with
        // FNC1 in second position, each one higher when an ECI was read. Example: ECI plus FNC1
        // second gives 6.
        val symbologyModifier = if (currentCharacterSetECI != null) {
            if (hasFNC1first) 4 else if (hasFNC1second) 6 else 2
        } else {
            if (hasFNC1first) 3 else if (hasFNC1second) 5 else 1
        }
        val text = result.toString()
        // Byte segments are reported as null, not as an empty list, when none were read.
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        val ecLevelName = ecLevel.toString()
        return DecoderResult(resultBytes, text, segments, ecLevelName, symbolSequence, parityData, symbologyModifier)
    }

    /**
     * Runs once settings have loaded at start-up: null settings stop here with a warning;
     * otherwise start-up events are recorded, cached reports are sent on the background worker's
     * executor, and the unsent-reports task is completed. Both paths return a task already
     * completed with null.
     */
    override fun then(result: Any?): Task<Any?> {
        if ((result as Settings?) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val holder = target as ControllerRef
        CrashlyticsController.recordStartupEvents(holder.controller as CrashlyticsController)
        val controller = holder.controller as CrashlyticsController
        controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor)
        controller.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }
}

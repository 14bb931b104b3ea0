/*
 * Bundles many unrelated callbacks and helpers into one adapter class. Each instance keeps an int
 * type and a target object, and most methods cast target to the one class they need. Those classes
 * include an InputStream for byte reading, a BitMatrix for locating QR alignment patterns and
 * estimating module size, a billing activity, a database repo connection, a WorkDatabase and a
 * RecyclerView. The constructor used decides what target holds, so a method must only be called on
 * an instance built for it, otherwise it fails at the cast. Among the methods, only the two
 * billing callbacks branch on type. Some helpers chain: readShort calls readByte twice, and
 * calculateModuleSize calls computeDimension, which calls computeBlackWhiteDistance.
 */
package app.delegate

import ads.BannerListener
import ads.ProgressListener as IAdShowListener
import app.billing2.PurchaseCallback as ProductsListener
import auth.TokenRefresher
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetailsParams
import billing.RefreshTaskHolder
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import bitmap.EndOfFileException
import app.transform.Transform
import callbacks.ListenCompletion
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import collect.Checks
import com.google.common.collect.ImmutableList
import compat.TypedTriple
import connection.ListenQuery
import connection.OutstandingListen
import database.CompoundWrite
import database.ListenCallback
import database.ListenProvider
import database.Path
import database.Repo as RepoHandle
import database.Tag
import kotlinx.serialization.descriptors.SerialDescriptor
import holders.ContextHolder
import com.bumptech.glide.load.engine.Resource
import app.util.EventLogger
import com.google.firebase.FirebaseNetworkException
import fragments.ConnectionFragment
import com.google.zxing.common.detector.MathUtils
import imageheader.Reader
import javax.inject.Provider
import inputcontent.ContentInfoApi25
import jsonkeys.DescriptorKey
import listeners.NewYearSaleBillingListener
import app.listeners.PremiumLatestBillingListener
import com.bumptech.glide.load.data.DataFetcher
import app.media2.DataFetcherFactory
import app.media2.FetchRequest
import loader.FetchSource
import loader.SourceFetcher
import com.google.zxing.common.BitMatrix
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.google.zxing.qrcode.detector.AlignmentPattern
import qrdetector.AlignmentPatternFinder
import com.google.zxing.ResultPoint
import query.QuerySpec
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.zxing.NotFoundException
import selection.TabListener
import session.TransferMode
import app.backup.UserStateCallback
import app.backup.AnalyticsKeys as PrefKeys
import snapshot.Node
import splash.SplashListener
import startup.StartListener
import strings.LogText
import app.dispatch.DispatchRunnable
import transforms.TreeVisitor
import androidx.work.impl.model.Preference

import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.bumptech.glide.c_2
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.SendActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.google.android.gms.common.util.DefaultClock
import com.google.android.gms.tasks.OnFailureListener
import com.iab.omid.library.mmadbridge.adsession.media.Position

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccess
import androidx.work.impl.WorkDatabase

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Delegate whose behaviour is selected by [type]; [target] holds the object it works on.
 */
class TypedDelegate : Provider<Any>, OnFailureListener, DataFetcherFactory, Encoder<Any>, StartListener,
    Transform, Callback<UserStateDetails>, SplashListener, BillingClientStateListener, BannerListener,
    IAdShowListener, ProductsListener, TabListener, TreeVisitor, ListenProvider, Reader {
    /**
     * Fixed at construction. It picks what the Int constructor builds and which activity the
     * billing callbacks cast target to.
     */
    val type: Int
    /**
     * The object every casting method works on; it stays null when the (type, flag) constructor is
     * used.
     */
    var target: Any? = null


    /**
     * Delegate constructor.
     *
     * @param delegate reference to the delegate
     * @param type     indicates type of delegation
     */
    constructor(delegate: Any?, type: Int) {
        this.type = type
        target = delegate
    }

    /**
     * Stand alone TypedDelegate constructor.
     *
     * @param type indicates type of TypedDelegate
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Stores the preferences file in target under type 6, and clears it when the no-backup marker
     * file is missing but the preferences still hold data. Android does not restore files in the
     * no-backup directory from a backup, so that combination shows restored rather than locally
     * written state.
     */
    constructor(context: Context) {
        type = 6
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns false when the file already exists, so only the call that
                // actually creates the marker can clear the preferences.
                if (file.createNewFile()) {
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException is only logged, and only when debug logging (level 3, Log.DEBUG)
                // is enabled for the tag; construction still succeeds with target set.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    constructor(type: Int) {
        this.type = type
        // Type 21 gets an empty ArrayList and type 24 a ConcurrentHashMap with initial capacity
        // 16; any other type gets a FetchSource built with 7.
        when (type) {
            21 -> target = ArrayList<Any?>()
            24 -> target = ConcurrentHashMap<Any, Any>(16)
            else -> target = FetchSource(7)
        }
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
        type = 12
        // On API 25 and above the platform-backed ContentInfoApi25 is used; older releases keep
        // the same three values in a TypedTriple tagged 18.
        if (Build.VERSION.SDK_INT >= 25) {
            target = ContentInfoApi25(contentUri, description, linkUri)
        } else {
            target = TypedTriple(contentUri, description, linkUri, 18)
        }
    }

    /**
     * Reads repeatedly until count bytes have been stored or the stream ends, and returns how many
     * arrived, which can be fewer than count. It throws only when the stream is already at its end
     * and nothing was read. Example: count 10 with 4 bytes left returns 4, and the next call
     * throws. A count of 0 skips the loop and returns 0.
     */
    @Throws(IOException::class)
    override fun readFully(count: Int, bs: ByteArray): Int {
        var n1 = 0
        var n2 = 0
        while (n1 < count) {
            n2 = (target as InputStream).read(bs, n1, count - n1)
            if (n2 == -1) break
            n1 += n2
        }
        if (n1 == 0 && n2 == -1) throw EndOfFileException()
        return n1
    }

    /**
     * InputStream.read yields 0 to 255, or -1 at end, so the returned Short is never negative.
     */
    @Throws(IOException::class)
    override fun readByte(): Short {
        val n: Int = (target as InputStream).read()
        if (n == -1) throw EndOfFileException()
        return n.toShort()
    }

    /**
     * Big-endian: the first byte is the high one, so bytes 0x12 then 0x34 give 0x1234, which is
     * 4660. If either read hits the end of the stream, readByte throws.
     */
    @Throws(IOException::class)
    override fun readShort(): Int {
        return readByte().toInt() shl 8 or readByte().toInt()
    }

    companion object {
        private const val TAG = "StreamEncoder"

        /**
         * Passes position through Checks.checkNotNull with a message, then wraps it in a delegate
         * of type 23.
         */
        @JvmStatic
        fun fromPosition(position: Position?): TypedDelegate {
            Checks.checkNotNull(position, "Position is null")
            return TypedDelegate(position, 23)
        }
    }

    /**
     * Requires target to be a BitMatrix. The window is clamped to the image and reaches
     * allowanceFactor * moduleSize pixels on each side of the estimate. Example: moduleSize 4,
     * factor 4 and estAlignX 100 give an allowance of 16, a left edge of 84 and, in a wide image,
     * a width of 116 - 84 = 32.
     */
    @Throws(NotFoundException::class)
    fun locateAlignment(moduleSize: Float, estAlignX: Int, allowanceFactor: Float, estAlignY: Int):
        AlignmentPattern {
        // Look for an alignment pattern (3 modules in size) around where it should be
        val allowance = (allowanceFactor * moduleSize).toInt()
        val alignLeft = max(0, estAlignX - allowance)
        val image = target as BitMatrix
        val searchWidth = min(image.width - 1, estAlignX + allowance) - alignLeft
        val minSize = 3.0f * moduleSize
        // A window narrower or shorter than three modules cannot hold the pattern, so the search
        // fails before scanning.
        if (searchWidth < minSize) throw NotFoundException.getNotFoundInstance()
        val alignTop = max(0, estAlignY - allowance)
        val searchHeight = min(image.height - 1, estAlignY + allowance) - alignTop
        if (searchHeight < minSize) throw NotFoundException.getNotFoundInstance()
        val alignmentFinder = AlignmentPatternFinder(target as BitMatrix,
            alignLeft,
            alignTop,
            searchWidth,
            searchHeight,
            moduleSize)
        val startX = alignmentFinder.startX
        val maxJ = alignmentFinder.width + startX
        val height = alignmentFinder.height
        val middleI = height / 2 + alignmentFinder.startY
        val stateCount = IntArray(3)
        // Scan rows alternately below and above the middle row
        for (iGen in 0 until height) {
            // Rows are visited by offset from the middle: iGen 0, 1, 2, 3, 4 map to offsets 0, -1,
            // +1, -2, +2.
            val i = (if ((iGen and 1) == 0) (iGen + 1) / 2 else -((iGen + 1) / 2)) + middleI
            // The counts are reset for each row, so runs never carry over from the previous row.
            stateCount[0] = 0
            stateCount[1] = 0
            stateCount[2] = 0
            var j = startX
            var finderImage: BitMatrix
            // Skip leading white pixels
            while (true) {
                finderImage = alignmentFinder.image
                if (j >= maxJ || finderImage.get(j, i)) {
                    break
                }
                j++
            }
            // A true pixel in the BitMatrix is black. State 1 counts the black centre run, and
            // states 0 and 2 count the white runs on either side. Leading white was already
            // skipped, so the first black pixel moves the state from 0 to 1.
            var currentState = 0
            while (j < maxJ) {
                if (finderImage.get(j, i)) {
                    if (currentState == 1) {
                        stateCount[1]++
                    } else if (currentState == 2) {
                        // A black pixel after a white-black-white sequence ends that sequence, so
                        // the three counts are tested as a candidate centre ending at column j.
                        if (alignmentFinder.foundPatternCross(stateCount)) {
                            val confirmed = alignmentFinder.handlePossibleCenter(i, j, stateCount)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        // Shifts the window: the trailing white run becomes the leading one, and
                        // the current black pixel starts a new centre run of length 1.
                        stateCount[0] = stateCount[2]
                        stateCount[1] = 1
                        stateCount[2] = 0
                        currentState = 1
                    } else {
                        currentState++
                        stateCount[currentState]++
                    }
                } else {
                    if (currentState == 1) {
                        currentState++
                    }
                    stateCount[currentState]++
                }
                j++
            }
            // A row can end inside state 2, so the last sequence is tested using maxJ as its end
            // column.
            if (alignmentFinder.foundPatternCross(stateCount)) {
                val confirmed = alignmentFinder.handlePossibleCenter(i, maxJ, stateCount)
                if (confirmed != null) {
                    return confirmed
                }
            }
        }
        // When no row confirmed a centre, the first entry in the finder's possibleCenters list is
        // returned; an empty list throws NotFoundException.
        val possibleCenters = alignmentFinder.possibleCenters
        if (possibleCenters.isEmpty()) throw NotFoundException.getNotFoundInstance()
        return possibleCenters[0] as AlignmentPattern
    }

    /**
     * A negative total returns 0. Otherwise the result is the number of bytes actually skipped.
     * Example: total 100 with 40 bytes left ends at end of stream with remaining 60, so it returns
     * 40.
     */
    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0) return 0
        var remaining: Long = total
        while (remaining > 0) {
            val inputStream = target as InputStream
            val skipped: Long = inputStream.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else {
                // Fallback for Input streams that can return 0 (which .skip seems to allow
                // anyways with no warning) even when not at End of File
                if (inputStream.read() == -1) {
                    // EOF
                    break
                } else {
                    // Each byte consumed by the fallback read counts as one skipped byte.
                    remaining--
                }
            }
        }
        return total - remaining
    }

    /**
     * A response code of 0 is the billing library's OK; any other code does nothing. Type 15
     * drives NewYearSaleActivity and every other type drives PremiumScreenLatest. Both request
     * details for the same three subscription ids twice, once through the SKU API and once through
     * the product details API, each with its own listener bound to the activity.
     */
    override fun onBillingSetupFinished(a: BillingResult) {
        when (type) {
            15 -> {
                if (a.responseCode == 0) {
                    NewYearSaleActivity.launchCount
                    val activity = target as NewYearSaleActivity
                    val skuList = ArrayList<String>()
                    skuList.add("01_month")
                    skuList.add("06_month")
                    skuList.add("01_year")
                    val skus = ArrayList<String>(skuList)
                    val skuDetailsParams = SkuDetailsParams.newBuilder()
                    skuDetailsParams.setType("subs")
                    skuDetailsParams.setSkusList(skus)
                    activity.billingClient!!.querySkuDetailsAsync(skuDetailsParams.build(), NewYearSaleBillingListener(activity))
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
                    val immutableList = ImmutableList.of(monthProduct, halfYearProduct, yearBuilder.build())
                    val queryBuilder = QueryProductDetailsParams.newBuilder()
                    queryBuilder.setProductList(immutableList)
                    val flowParams = queryBuilder.build()
                    activity.billingClient!!.queryProductDetailsAsync(flowParams, NewYearSaleBillingListener(activity))
                }
            }

            else -> {
                if (a.responseCode == 0) {
                    PremiumScreenLatest.launchCount
                    val activity = target as PremiumScreenLatest
                    val skuList = ArrayList<String>()
                    skuList.add("01_month")
                    skuList.add("06_month")
                    skuList.add("01_year")
                    val skus = ArrayList<String>(skuList)
                    val skuDetailsParams = SkuDetailsParams.newBuilder()
                    skuDetailsParams.setType("subs")
                    skuDetailsParams.setSkusList(skus)
                    activity.billingClient!!.querySkuDetailsAsync(skuDetailsParams.build(), PremiumLatestBillingListener(activity))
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
                    val immutableList = ImmutableList.of(monthProduct, halfYearProduct, yearBuilder.build())
                    val queryBuilder = QueryProductDetailsParams.newBuilder()
                    queryBuilder.setProductList(immutableList)
                    val flowParams = queryBuilder.build()
                    activity.billingClient!!.queryProductDetailsAsync(flowParams, PremiumLatestBillingListener(activity))
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        when (type) {
            15 -> {
                val activity = target as NewYearSaleActivity
                // Reconnects only while the activity's counter is at most 3. The counter rises
                // after every disconnect, so once it passes 3 no further startConnection is made.
                // The new delegate uses type 15, so it lands in this same branch.
                if (activity.mBillingClientResponseCode <= 3) {
                    activity.billingClient!!.startConnection(TypedDelegate(activity,
                        15))
                }
                activity.mBillingClientResponseCode++
            }

            else -> {
                val activity = target as PremiumScreenLatest
                if (activity.mBillingClientResponseCode <= 3) {
                    // Built with type 16, which the billing callbacks route to the
                    // PremiumScreenLatest branch again, so retries stay on this activity.
                    activity.billingClient!!.startConnection(TypedDelegate(activity,
                        16))
                }
                activity.mBillingClientResponseCode++
            }
        }
    }

    /**
     * Both the hosted and splash-finished callbacks move the StartActivity held in target to its
     * main screen in the same way.
     */
    override fun isActivityHosted() {
        StartActivity.moveToMain(target as StartActivity)
    }

    override fun onSplashFinished() {
        StartActivity.moveToMain(target as StartActivity)
    }

    override fun onProductsLoaded(runnable: ArrayList<com.android.billingclient.api.ProductDetails>) {
        val activity: Activity = target as SubscriptionPlansActivity
        // The product list arrives on the billing callback's thread, so a DispatchRunnable tagged
        // 15 is posted to the activity's UI thread to handle it.
        activity.runOnUiThread(DispatchRunnable(15, runnable, activity))
    }

    override fun onAdClosed() {
        val activity = target as PremiumScreenNew
        // Opens PhoneCloneSendReceive with user set to "onBoarding", then finishes the premium
        // screen so Back does not return to it.
        activity.startActivity(Intent(activity, PhoneCloneSendReceive::class.java).putExtra("user",
            "onBoarding"))
        activity.finish()
    }

    override fun refreshAdapter() {
        val activity = target as SendActivity
        // Stopping and hiding the shimmer ends the banner's loading placeholder; onAdLoaded does
        // the same and then also sets a background colour.
        activity.binding().bannerContainer.stopShimmer()
        activity.binding().bannerContainer.hideShimmer()
    }

    /**
     * Both user-state callbacks forward to the UserStateCallback in target; errors are passed on
     * as their toString text.
     */
    override fun onError(e: Exception) {
        (target as UserStateCallback).onError(e.toString())
    }

    override fun onResult(result: UserStateDetails) {
        (target as UserStateCallback).onUserStateChanged(result)
    }

    /**
     * Returns the package name of the context held by the ContextHolder in target, and throws
     * NullPointerException with a provider-style message if it is null.
     */
    override fun get(): Any {
        val packageName: String? = ((target as ContextHolder).context as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun stopListening(tag: QuerySpec) {
        // Builds the same ListenQuery key from path list and wire-format params as startListening,
        // so removal finds the entry that call added.
        val connection = (target as RepoHandle).connection
        val path = tag.path.asList()
        val params = tag.params.wireFormat()
        val listenQuery = ListenQuery(path, params)
        val logger = connection.logger
        if (logger.logsDebug()) {
            logger.debug("unlistening on " + listenQuery, null)
        }
        val listen = connection.removeListen(listenQuery)
        // An unlisten action "n" is sent only if a listen was actually registered and the
        // connection is up. The request carries the path under "p", plus the query params "q" and
        // tag "t" when the listen has a tag.
        if (listen != null && connection.isConnected()) {
            val request = HashMap<String, Any?>()
            val query = listen.query
            request["p"] = c_2.z(query.path)
            val listenTag = listen.tag
            if (listenTag != null) {
                request["q"] = query.queryParams
                request["t"] = listenTag
            }
            connection.sendAction("n", false, request, null)
        }
        // The idle check runs on every call, even when nothing was removed or sent.
        connection.doIdleCheck()
    }

    override fun startListening(querySpec: QuerySpec, tag: Tag?, hash: ListenCallback, onComplete: ListenCallback) {
        val connection = (target as RepoHandle).connection
        val path = querySpec.path.asList()
        val params = querySpec.params.wireFormat()
        // An untagged listen keeps a null tag number, and stopListening then omits "q" and "t"
        // from its request.
        val tagNumber: Long? = tag?.tagNumber
        // Wraps onComplete in a ListenCompletion tagged 19 that also holds this delegate; it is
        // stored in the OutstandingListen together with the hash callback.
        val completion = ListenCompletion(19, this, onComplete, false)
        val listenQuery = ListenQuery(path, params)
        val logger = connection.logger
        if (logger.logsDebug()) {
            logger.debug("Listening on " + listenQuery, null)
        }
        val listens = connection.listens
        c_2.o(!listens.containsKey(listenQuery), "listen() called twice for same QuerySpec.")
        if (logger.logsDebug()) {
            logger.debug("Adding listen query: " + listenQuery, null)
        }
        val listen = OutstandingListen(completion, listenQuery, tagNumber, hash)
        // The listen is stored before anything is sent, so it stays registered even when the
        // connection is down and sendListen is skipped.
        listens[listenQuery] = listen
        if (connection.isConnected()) {
            connection.sendListen(listen)
        }
        connection.doIdleCheck()
    }

    /**
     * Two-level lookup in the ConcurrentHashMap in target: first by descriptor, then by key. It
     * yields null when either level has no entry.
     */
    fun lookupCache(descriptor: SerialDescriptor, key: DescriptorKey?): Any? {
        val map = (target as ConcurrentHashMap<SerialDescriptor, Map<DescriptorKey?, Any>>)[descriptor]
        return if (map != null) map[key] else null
    }


    override fun open(position: Int) {
        val fragment = target as ConnectionFragment
        fragment.select(position)
        ActivitySelectConnection.mode
        // After selecting the tab, at most one mode event is logged. The order is local sender,
        // local receiver, clone sender, clone receiver, and each earlier match returns before the
        // later ones are checked.
        if (TransferMode.senderMode() == "local_transfer_sender") {
            val context = fragment.requireContext()
            EventLogger(context, 25).logEvent(PrefKeys.LOCAL_TRANSFER_SENDER, "true ")
            return
        }
        if (TransferMode.receiverMode() == "local_transfer_receive") {
            val context = fragment.requireContext()
            EventLogger(context, 25).logEvent(PrefKeys.LOCAL_TRANSFER_RECEIVER, "true ")
            return
        }
        if (TransferMode.senderMode() == "phone_clone_sender") {
            val context = fragment.requireContext()
            EventLogger(context, 25).logEvent(PrefKeys.PHONE_CLONE_SENDER, "true ")
            return
        }
        if (TransferMode.receiverMode() == "phone_clone_receiver") {
            val context = fragment.requireContext()
            EventLogger(context, 25).logEvent(PrefKeys.PHONE_CLONE_RECEIVER, "true ")
        }
    }

    override fun onFailure(e: Exception) {
        // Only a FirebaseNetworkException reschedules a refresh; every other failure is ignored here.
        if (e is FirebaseNetworkException) {
            val logger = TokenRefresher.logger
            logger.v("Failure to refresh token; scheduling refresh after failure")
            val refresher = (target as RefreshTaskHolder).payload as TokenRefresher
            // Backoff doubles the retry delay: 30 → 60 → 120 → 240 → 480 → 960, and 960 stays at
            // 960. Any other value, such as an unset 0, restarts at 30 seconds.
            refresher.retryDelaySeconds = if (refresher.retryDelaySeconds.toInt() == 30) {
                60L
            } else if (refresher.retryDelaySeconds.toInt() == 60) {
                120L
            } else if (refresher.retryDelaySeconds.toInt() == 120) {
                240L
            } else if (refresher.retryDelaySeconds.toInt() == 240) {
                480L
            } else if (refresher.retryDelaySeconds.toInt() == 480) {
                960L
            } else if (refresher.retryDelaySeconds.toInt() == 960) {
                960L
            } else {
                30L
            }
            val now: Long = DefaultClock.getInstance().currentTimeMillis()
            // Example: a 120 second delay sets the next refresh to now + 120000 ms, and the same
            // millisecond delay is used for postDelayed.
            refresher.nextRefreshTime = refresher.retryDelaySeconds * 1000L + now
            logger.v(LogText.withPrefix(refresher.nextRefreshTime, "Scheduling refresh for "))
            refresher.handler.postDelayed(refresher.refreshRunnable, refresher.retryDelaySeconds * 1000L)
        }
    }

    /**
     * Hands out ids from a counter stored in WorkDatabase preferences, under a class-wide lock
     * shared by all instances. The stored id is returned if it lies in 0..maxId. Otherwise the
     * counter is reset to 1 and 0 is returned. Example with maxId 10: stored 10 returns 10 and
     * stores 11; the next call reads 11, stores 1 and returns 0; the call after that returns 1.
     */
    fun nextJobSchedulerId(maxId: Int): Int {
        var id = 0
        synchronized(TypedDelegate::class.java) {
            val database = target as WorkDatabase
            database.beginTransaction()
            // Read the stored id and store its successor in one transaction
            val current = try {
                val storedId = database.preferenceDao().getLongValue("next_job_scheduler_id")
                // A missing preference counts as 0, and the successor wraps from Int.MAX_VALUE to
                // 0 instead of overflowing.
                val value = storedId?.toInt() ?: 0
                val next = if (value == Int.MAX_VALUE) 0 else value + 1
                database.preferenceDao().insertPreference(Preference("next_job_scheduler_id", next.toLong()))
                database.setTransactionSuccessful()
                value
            } finally {
                // endTransaction runs even if a DAO call throws, and it commits only when
                // setTransactionSuccessful was reached.
                database.endTransaction()
            }
            // The reset to 1 is written outside the transaction, but the class-wide lock still
            // keeps concurrent callers from interleaving.
            if (current >= 0 && current <= maxId) {
                id = current
            } else {
                (target as WorkDatabase).preferenceDao()
                    .insertPreference(Preference("next_job_scheduler_id", 1L))
            }
        }
        return id
    }

    fun processAppeared(holder: ViewHolder, preInfo: ItemHolderInfo?, postInfo: ItemHolderInfo) {
        val recyclerView = target as RecyclerView
        holder.setIsRecyclable(false)
        val animator = recyclerView.itemAnimator as DefaultItemAnimator
        val started: Boolean
        // A view whose position changed animates as a move. A new view, or one that did not move,
        // is made transparent and animated in as an add.
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            started = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        } else {
            animator.endAnimation(holder)
            holder.itemView.alpha = 0.0f
            animator.animateAdd(holder)
            started = true
        }
        // The animation runner is posted only when the animator reports that an animation is
        // pending.
        if (started) {
            RecyclerViewAccess.postAnimationRunner(recyclerView)
        }
    }

    fun processDisappeared(holder: ViewHolder, preInfo: ItemHolderInfo, postInfo: ItemHolderInfo?) {
        val recyclerView = target as RecyclerView
        // Unscrapping the holder and registering it as an animating view keeps its view attached
        // while it animates out.
        RecyclerViewAccess.unscrapView(recyclerView, holder)
        RecyclerViewAccess.addAnimatingView(recyclerView, holder)
        holder.setIsRecyclable(false)
        val animator = recyclerView.itemAnimator as DefaultItemAnimator
        val oldLeft = preInfo.left
        val oldTop = preInfo.top
        val itemView = holder.itemView
        // Without post-layout info, the view's current layout position serves as the destination.
        val newLeft = if (postInfo == null) itemView.left else postInfo.left
        val newTop = if (postInfo == null) itemView.top else postInfo.top
        val started: Boolean
        // Only items that are not removed and did change position are laid out at the new spot and
        // moved; everything else gets a remove animation.
        if (!(itemView.layoutParams as RecyclerView.LayoutParams).isItemRemoved && (oldLeft != newLeft || oldTop != newTop)) {
            itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
            started = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
        } else {
            animator.endAnimation(holder)
            animator.animateRemove(holder)
            started = true
        }
        if (started) {
            RecyclerViewAccess.postAnimationRunner(recyclerView)
        }
    }

    /**
     * Both estimates measure across the finder pattern, from each corner towards the other. That
     * pattern is 7 modules wide, so each estimate is divided by 7, or their sum by 14. Example: 28
     * and 30 give 58 / 14 ≈ 4.14. When one estimate is NaN, only the other is used.
     */
    fun calculateModuleSize(topLeft: ResultPoint, topRight: ResultPoint): Float {
        // Take the average
        val moduleSizeEst1: Float =
            computeDimension(topLeft.x.toInt(), topLeft.y.toInt(),
                topRight.x.toInt(),
                topRight.y.toInt())
        val moduleSizeEst2: Float =
            computeDimension(topRight.x.toInt(),
                topRight.y.toInt(),
                topLeft.x.toInt(),
                topLeft.y.toInt())
        return if (moduleSizeEst1.isNaN()) {
            moduleSizeEst2 / 7.0f
        } else if (moduleSizeEst2.isNaN()) {
            moduleSizeEst1 / 7.0f
        } else {
            // Average
            (moduleSizeEst1 + moduleSizeEst2) / 14.0f
        }
    }

    /**
     * Measures from a towards b, then from a in the mirrored direction, and adds the two runs
     * minus one pixel, since a is counted in both. The mirrored end point is scaled back along the
     * same line when it falls outside the image.
     */
    fun computeDimension(aX: Int, aY: Int, bX: Int, bY: Int): Float {
        var moduleSize: Float = computeBlackWhiteDistance(aX, aY, bX, bY)
        val image = target as BitMatrix
        // Example: aX 10 and bX 40 give rClippedX -20, so clipped becomes 10 / 30 ≈ 0.33 and x is
        // pinned to 0.
        var rClippedX = aX - (bX - aX)
        var clipped = 1.0f
        if (rClippedX < 0) {
            clipped = aX / (aX - rClippedX).toFloat()
            rClippedX = 0
        } else if (rClippedX >= image.width) {
            clipped = (image.width - 1 - aX).toFloat() / (rClippedX - aX).toFloat()
            rClippedX = image.width - 1
        }
        // The y offset is scaled by the x clip factor so the end point stays on the mirrored line.
        var rClippedY = (aY - (bY - aY) * clipped).toInt()
        var clippedY = 1.0f
        if (rClippedY < 0) {
            clippedY = aY / (aY - rClippedY).toFloat()
            rClippedY = 0
        } else if (rClippedY >= image.height) {
            clippedY = (image.height - 1 - aY).toFloat() / (rClippedY - aY).toFloat()
            rClippedY = image.height - 1
        }
        // Clipping on y can shorten the line further, so x is rescaled by the y clip factor as
        // well.
        rClippedX = ((rClippedX - aX) * clippedY + aX).toInt()
        moduleSize = computeBlackWhiteDistance(aX, aY, rClippedX, rClippedY) + moduleSize - 1.0f
        return moduleSize
    }

    /**
     * Walks a Bresenham line from a to b over the BitMatrix and counts colour changes. The
     * distance is returned at the point where the run after black, white, black ends. NaN is
     * returned when the walk ends before reaching state 2.
     */
    fun computeBlackWhiteDistance(aX: Int, aY: Int, bX: Int, bY: Int): Float {
        // For steep lines x and y are swapped, so x is always the axis that advances one pixel per
        // step; realX and realY swap back for image lookups.
        val steep = abs(bY - aY) > abs(bX - aX)
        var rX1 = aX
        var rY1 = aY
        var rX2 = bX
        var rY2 = bY
        if (steep) {
            var temp = rX1
            rX1 = rY1
            rY1 = temp

            temp = rX2
            rX2 = rY2
            rY2 = temp
        }

        val dX = abs(rX2 - rX1)
        val dY = abs(rY2 - rY1)
        // The error term starts at -dX/2 and gains dY per step; y moves one step whenever it turns
        // positive, which rounds to the nearest pixel.
        var error = -dX / 2
        val xStep = if (rX1 < rX2) 1 else -1
        val yStep = if (rY1 < rY2) 1 else -1

        // In black pixels, looking for white, first or second time
        var state = 0

        // Loop up until x == toX, but not beyond
        val xLimit = rX2 + xStep
        var x = rX1
        var y = rY1
        while (x != xLimit) {
            val realX = if (steep) y else x
            val realY = if (steep) x else y

            // Does current pixel mean we have moved white to black or vice versa?
            // Scanning black in state 0,2 and white in state 1, so if we find the wrong
            // color, advance to next state or end if we are in state 2 already
            if ((state == 1) == (target as BitMatrix).get(realX, realY)) {
                if (state == 2) {
                    return MathUtils.distance(x, y, rX1, rY1)
                }
                state++
            }
            error += dY
            if (error > 0) {
                // Stops the walk once y would step past the end point's row.
                if (y == rY2) {
                    break
                }
                y += yStep
                error -= dX
            }
            x += xStep
        }
        // Found black-white-black; give the benefit of the doubt that the next pixel outside the image
        // is "white" so this last point at (toX+xStep,toY) is the right ending. This is really a
        // small approximation; (toX+xStep,toY+yStep) might be really correct. Ignore this.
        return if (state == 2) {
            MathUtils.distance(rX2 + xStep, rY2, rX1, rY1)
        } else {
            Float.NaN
        }
    }


    /**
     * Copies the whole stream into file through a 64 KiB buffer borrowed from the ArrayPool in
     * target. It returns true only when every write and the close succeeded; an IOException is
     * logged at debug level and yields false.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val stream = data as InputStream
        val arrayPool = target as ArrayPool
        val bytes = arrayPool.get(65536, ByteArray::class.java) as ByteArray
        var fos: OutputStream? = null
        var isWriteSuccess = false
        try {
            fos = FileOutputStream(file)
            var read: Int
            while ((stream.read(bytes)).also { read = it } != -1) {
                fos.write(bytes, 0, read)
            }
            fos.close()
            isWriteSuccess = true
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }
            // The buffer goes back to the pool on every path, including failures, so the pool is
            // not drained.
            arrayPool.put(bytes)
        }
        return isWriteSuccess
    }

    /**
     * Null input stays null; otherwise the bitmap resource is wrapped lazily together with the
     * Resources held in target.
     */
    override fun transform(d: Resource<*>?, options: Options): Resource<*>? {
        if (d == null) {
            return null
        }
        return LazyBitmapDrawableResource.obtain(target as Resources, d as Resource<Bitmap>)
    }

    /**
     * The request is not used: each call returns a new SourceFetcher over the FetchSource in
     * target, built with 1.
     */
    override fun createFetcher(i: FetchRequest): DataFetcher<*> {
        return SourceFetcher(target as FetchSource, 1)
    }

    override fun transform(a: Path, b: Any?, rootNode: Any?): Any? {
        val node = b as Node
        // Resolves the relative path a against the base path in target and adds node there,
        // returning what addWrite gives for the accumulated CompoundWrite.
        return (rootNode as CompoundWrite).addWrite((target as Path).child(a), node)
    }

    override fun onAdLoaded() {
        val activity = target as SendActivity
        activity.binding().bannerContainer.stopShimmer()
        activity.binding().bannerContainer.hideShimmer()
        activity.binding()
            .bannerContainer
            .setBackgroundColor(ContextCompat.getColor(activity, 2131100558))
    }
}

package com.example.smartswitchaws.view.activities

import ads.InterstitialAdManager
import ads.NativeAdLoader
import ads.ads_utils
import app.util.EventLogger
import android.Manifest
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import app.listeners.ActivityHost
import app.listeners.DebouncedClickListener
import app.listeners.HomeActionHandler
import app.listeners.HomeClickListener
import app.listeners.ScreenTimer
import app.listeners.HomeActivityListener
import app.billing2.BillingManager
import binding.NavHeaderBinding
import callbacks.SuccessListenerAdapter
import clicks.ExitClickListener
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.fragments.HomeFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.database.FirebaseDatabase
import databinding.ActivityHomeBinding
import databinding.LayoutMainBinding
import java.util.Objects
import kotlin.jvm.internal.Ref
import app.billing.BillingCallbacks
import referral.ReferralCallback
import runnables.RevealRunnable
import app.home.actions.DialogDismissListener
import screens.MenuFragment
import app.onboarding.ObserverAdapter
import app.premium.OfferDialogFragment as PremiumSheet
import com.android.billingclient.api.ProductDetails
import app.backup.AnalyticsKeys
import app.backup.AnimationState as AppUtils
import app.backup.getOpenCount
import app.backup.getPrefBoolean
import app.backup.getPrefString
import app.backup.setPrefBoolean
import utils.StorageCallback

/**
 * Home screen that hosts the drawer, the two content fragments, the countdown premium offer, the
 * premium sheet or banner, and the exit dialog; most clicks go to HomeClickListener or
 * HomeActionHandler, each built with this activity and an int that selects its action.
 */
class HomeActivity : ActivityHost() {

    /**
     * Bound in onCreate from the app bar's main layout; its cards and buttons get their click
     * listeners there.
     */
    lateinit var layoutMainBinding: LayoutMainBinding
    private lateinit var navHeaderBinding: NavHeaderBinding
    lateinit var reviewManager: ReviewManager
    private lateinit var headerText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var footerText: TextView
    /**
     * Inner area of the premium offer; a click on it goes to HomeClickListener mode 11.
     */
    private lateinit var dialog1: ConstraintLayout
    /**
     * Outer premium offer view; it keeps rocking on an endless rotation and is hidden whenever
     * is_premium or is_reward is set.
     */
    lateinit var dialog2: ConstraintLayout
    private lateinit var cancel: ImageView

    /**
     * The premium offer's two-minute countdown (ScreenTimer kind 0) runs in the header, subtitle
     * and footer texts as hours, minutes and seconds; at zero it hides the offer, [dialog2].
     */
    val hoursTextView: TextView get() = headerText
    val minutesTextView: TextView get() = subtitleText
    val secondsTextView: TextView get() = footerText
    val secondDialogLayout: ConstraintLayout get() = dialog2
    /**
     * Renames the JVM getter, so this lazy property does not clash with the explicit
     * getViewBinding() function below.
     */
    @get:JvmName("lazyViewBinding")
    private val viewBinding by lazy { ActivityHomeBinding.inflate(layoutInflater) }

    /** The screen's view binding, as the click listeners name it. */
    val binding: ActivityHomeBinding
        get() = viewBinding

    /**
     * True while the premium dialog is on screen, so a repeated trigger does not stack a second
     * one (PremiumDialogCallback); the dialog's dismiss listener (DismissListener mode 0) clears it.
     */
    @JvmField
    var isPremiumDialogShowing = false


    /**
     * Back presses never reach the default handling, so the activity does not finish here; an
     * interstitial is requested and its two outcomes go to HomeActionHandler modes 0 and 2.
     */
    override fun onBackPressed() {
        val f1 = InterstitialAdManager.interstitialAdId

        InterstitialAdManager.showInterstitial(HomeActionHandler(this, 0), HomeActionHandler(this, 2), this, f1, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading getViewBinding() here is the first use of the lazy binding, so it inflates the
        // layout; that same instance is passed to setContentView below, so these bindings point at
        // the views on screen.
        layoutMainBinding = LayoutMainBinding.bind(getViewBinding().appBar.layoutMain)

        val childAt = viewBinding.navView.getHeaderView(0)

        // Looks up a required nav header view, failing the same way a generated binding does
        fun <T : View> findChild(id: Int): T =
            ViewBindings.findChildViewById<T>(childAt, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(childAt.resources.getResourceName(id)))

        // Each lookup throws NullPointerException with the resource name if the header lacks that
        // view, so a header layout that does not match fails here in onCreate and not later on a
        // click.
        findChild<ImageView>(2131362346)
        findChild<ImageView>(2131362348)
        findChild<ImageView>(2131362349)
        findChild<ImageView>(2131362355)
        findChild<ImageView>(2131362374)
        findChild<ImageView>(2131362380)
        val closeImage = findChild<ImageView>(2131362395)
        findChild<ImageView>(2131362406)
        findChild<ImageView>(2131362434)
        findChild<ImageView>(2131362412)
        findChild<ImageView>(2131362416)
        findChild<ImageView>(2131362417)
        findChild<ImageView>(2131362419)
        findChild<ImageView>(2131362423)
        val layout = findChild<ConstraintLayout>(2131362530)
        val layout1 = findChild<ConstraintLayout>(2131362535)
        val layout2 = findChild<ConstraintLayout>(2131362544)
        val layout3 = findChild<ConstraintLayout>(2131362546)
        val layout4 = findChild<ConstraintLayout>(2131362549)
        val layout5 = findChild<ConstraintLayout>(2131362552)
        findChild<TextView>(2131363223)
        findChild<TextView>(2131363231)
        findChild<TextView>(2131363233)
        findChild<TextView>(2131363251)
        findChild<TextView>(2131363259)
        findChild<TextView>(2131363324)
        findChild<TextView>(2131363478)

        // Built from the close image and the six constraint layouts found above, in that argument
        // order; the drawer click listeners further down read it.
        this.navHeaderBinding = NavHeaderBinding(
            closeImage,
            layout,
            layout1,
            layout2,
            layout3,
            layout4,
            layout5
        )
        enableEdgeToEdge()
        setContentView(this.getViewBinding().root)
        val i1: View = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(i1, HomeActivityListener(this))
        if (getPrefBoolean(this, "firstUserKey", true)) {
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
            }
            EventLogger.instance!!.logEvent("HomeCreateNewUser_63", "InappEvent")
        }
        if (EventLogger.instance == null) {
            EventLogger.instance = EventLogger(EventLogger.appContext!!, 25)
        }
        EventLogger.instance!!.logEvent("HomeCreate_63", "InappEvent")
        setPrefBoolean(this, "firstUserKey", false)

        BillingManager.connect(this, null)
        // Shared through the companion, so each creation of this activity replaces the dialog the
        // previous one left there.
        loadingDialog = Dialog(this)
        val reward1 = getPrefBoolean(this, "reward", false)
        // Only when the reward flag is set and a saved referrer id is non-empty is the node
        // referral/<id> read once from the Realtime Database; success is handled by
        // ReferralCallback mode 3 through the adapter, and failure by BillingCallbacks(10).
        if (reward1) {
            var svd2 = getPrefString(this, "savedReferrerId")
            Log.e("RealtimeDB", "onCreate: Eligible for reward")
            Log.e("RealtimeDB", "onCreate: svd :" + svd2)
            if (svd2 != "") {
                val referralRef = FirebaseDatabase.getInstance().reference.child("referral").child(svd2)
                referralRef.get().addOnSuccessListener(
                    SuccessListenerAdapter(ReferralCallback(3, referralRef, this), 21)
                ).addOnFailureListener(BillingCallbacks(10))
            }
        } else {
            var svd2 = getPrefString(this, "savedReferrerId")
            Log.e("RealtimeDB", "onCreate: not eligible")
            Log.e("RealtimeDB", "onCreate: svd :" + svd2)
        }



        // These lookups search the content view, so they must follow setContentView; called
        // earlier they would return null into non-null fields and throw.
        headerText = findViewById(R.id.header_text)
        subtitleText = findViewById(R.id.subtitle_text)
        footerText = findViewById(R.id.footer_text)
        dialog2 = findViewById(R.id.premium_dialog)
        dialog1 = findViewById(R.id.premium_dialog_inner)
        cancel = findViewById(R.id.iv_menu)

        // Swings between 0 and 8 degrees over 500 ms, then back, without end, so one full wobble
        // takes 1000 ms.
        val rotationAnimator =
            ObjectAnimator.ofFloat(dialog2, "rotation", 0f, 8f).apply {
                duration = 500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
        rotationAnimator.start()

        val from = intent.getStringExtra("from")
        Log.e("TESTTAG", "onCreate from: " + from)

        // The in-app review flow is requested only when the launching intent carries from=success;
        // reviewManager is assigned only here, and reading it on any other launch throws
        // UninitializedPropertyAccessException.
        if (from == "success") {
            reviewManager = ReviewManagerFactory.create(applicationContext)
            val reviewInfoTask = reviewManager.requestReviewFlow()

            reviewInfoTask.addOnCompleteListener(HomeActivityListener(this))
        }




        // Must start after the header, subtitle, footer and offer fields are assigned above,
        // because the timer writes through the getters that return them.
        ScreenTimer(this).start()


        // onResume repeats this check, so a purchase or reward gained while away still hides the
        // offer on return.
        if (getPrefBoolean(this, "is_premium", false) || getPrefBoolean(this, "is_reward", false)) {
            dialog2.visibility = View.GONE
        }

        cancel.setOnClickListener(HomeClickListener(this, 10,))
        dialog1.setOnClickListener(HomeClickListener(this, 11,))

        EventLogger(this, 25).logEvent(AnalyticsKeys.HOME_OPENED, "true")
        StartActivity.launchCount = getOpenCount(this)
        try {
            // Any exception from setting the bar colors is swallowed, so a failure here leaves the
            // default colors and onCreate continues.
            AppUtils.applySystemBarColors(
                this,
                2131099685,
                2131100558,
                true
            )
        } catch (e: Exception) {

        }
        // commitNow attaches both fragments synchronously, so they exist in homeLayout and
        // backupLayout before onCreate returns.
        supportFragmentManager.beginTransaction().add(R.id.homeLayout, HomeFragment())
            .add(R.id.backupLayout, MenuFragment()).commitNow()
        layoutMainBinding.mainCard.setOnClickListener(HomeClickListener(this, 12,))
        layoutMainBinding.sideCard.setOnClickListener(HomeClickListener(this, 13,))
        layoutMainBinding.extraCard.setOnClickListener(HomeClickListener(this, 14,))
        layoutMainBinding.toolsButton.setOnClickListener(HomeClickListener(this, 0,))
        layoutMainBinding.filesButton.setOnClickListener(HomeClickListener(this, 1,))
        // The action button goes through the debouncing wrapper, unlike the other buttons, which
        // use HomeClickListener directly.
        layoutMainBinding.actionButton.setOnClickListener(DebouncedClickListener(HomeActionHandler(this, 1), 1))


        val abToggle = ActionBarDrawerToggle(
            this,
            getViewBinding().drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        getViewBinding().drawerLayout.addDrawerListener(abToggle)
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        abToggle.syncState()

        getViewBinding().appBar.menuIcon.setOnClickListener(HomeClickListener(this, 2,))
        navHeaderBinding.shareItem.setOnClickListener(HomeClickListener(this, 3,))
        navHeaderBinding.feedbackItem.setOnClickListener(HomeClickListener(this, 4,))
        navHeaderBinding.closeImage.setOnClickListener(HomeClickListener(this, 5,))
        navHeaderBinding.rateItem.setOnClickListener(HomeClickListener(this, 6,))
        navHeaderBinding.privacyItem.setOnClickListener(HomeClickListener(this, 7,))
        navHeaderBinding.moreAppsItem.setOnClickListener(HomeClickListener(this, 8,))
        navHeaderBinding.languageItem.setOnClickListener(HomeClickListener(this, 9,))
        // Notification permission is asked for only on a visit after the first one, once the
        // premium dialog has been recorded as shown and isShowing is false, and only on API 33 or
        // later when it is not yet granted.
        if (!getPrefBoolean(this, "firstTimeOnHomeKeyaaaa", true)) {
            val is_dialog_shown = getPrefBoolean(this, "premiuDialogShownKeyaaa", false)
            if (is_dialog_shown && !getPrefBoolean(this, "isShowing", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1001
                    )
                }
            }
        }
    }

    /**
     * apply writes asynchronously, so isAppDestroyed is queued in my_prefs before super.onDestroy
     * runs and does not block teardown.
     */
    override fun onDestroy() {
        Log.e("TESTTAG", "HomeActivity onDestroy: ")
        val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isAppDestroyed", true)
        editor.apply()
        super.onDestroy()
    }
    /**
     * Set by the startActivity override below; onPause reads it to choose between the navigated
     * and destroyed analytics events.
     */
    var navigatingAway = false
    override fun onPause() {
        if (navigatingAway) {
            Log.e("TESTTAG", "Navigating from HomeActivity")
            EventLogger(this, 25)
                .logEvent(AnalyticsKeys.HOME_NAVIGATED, "true ")

        } else {
            Log.e("TESTTAG", "Destroying HomeActivity")
            EventLogger(this, 25)
                .logEvent(AnalyticsKeys.HOME_DESTROYED, "true ")
        }
        super.onPause()
    }


    /**
     * Only this one-argument overload sets the flag; starts made through other overloads or
     * startActivityForResult leave navigatingAway unchanged.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        Log.e("TESTTAG", "startActivity: HomeACtivity")
        navigatingAway = true
    }

    companion object {
        @JvmField var debugFlag = false
        var loadingDialog: Dialog? = null
        /**
         * Alpha is reset to 0 before the view is made visible, so it does not flash at full
         * opacity; it then fades to 1 over 2000 ms, and setListener(null) drops any listener an
         * earlier animation left on the view.
         */
        fun fadeInView(activity: HomeActivity, view: View) {
            view.alpha = 0f
            view.visibility = View.VISIBLE

            view.animate()
                .alpha(1f)
                .setDuration(2000)
                .setListener(null)
        }

        /**
         * The product list in listRef was just replaced by a fresh query result; the monthly
         * plan in it is bought (or upgraded to), as with the home screen's premium button.
         */
        fun refreshList(listRef: Ref.ObjectRef<Any?>, activity: HomeActivity) {
            // Returns silently if the element is not a List; entries that are not ProductDetails
            // are dropped. The finishing check stops a billing flow from starting on an activity
            // that is closing.
            val products = (listRef.element as? List<*>)?.filterIsInstance<ProductDetails>() ?: return
            if (!activity.isFinishing) {
                handlePurchaseSelection(products, activity)
            }
        }

        /**
         * Every entry with id "monthly" launches a flow: an upgrade carrying the stored purchase
         * token if one exists, otherwise a new purchase. For [yearly, monthly], only i = 1 matches
         * and "position selected : 1" is logged; with no monthly entry nothing happens, and with
         * two monthly entries two flows start.
         */
        fun handlePurchaseSelection(productDetailsList: List<ProductDetails>, activity: HomeActivity) {
            for (i in productDetailsList.indices) {
                if (productDetailsList[i].productId == "monthly") {
                    if (AppUtils.purchaseToken.isNotEmpty()) {
                        Log.e("TAG", "upgrading: ")
                        val productDetails = productDetailsList[i] as ProductDetails
                        BillingManager.launchUpgrade(activity, productDetails, AppUtils.purchaseToken)
                    } else {
                        Log.e("TAG", "purchasing: ")
                        val productDetails = productDetailsList[i]
                        BillingManager.launchPurchase(activity, productDetails)
                    }
                    Log.e("TAG", "position selected : $i")
                }
            }
        }
    }
    /**
     * onSaveInstanceState always stores false under this key, so onRestoreInstanceState always
     * logs false.
     */
    val adLoadedKey = "ad_loaded_key"
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(adLoadedKey, false) // Save ad state
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val isAdLoaded = savedInstanceState.getBoolean(adLoadedKey, false)
        Log.e("TESTTAG", "onRestoreInstanceState: $isAdLoaded")
    }

    /**
     * The premium and reward flags are read straight from my_prefs here, and the offer is hidden
     * before the sheet or banner decision runs.
     */
    override fun onResume() {
        val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        val value = sharedPreferences.getBoolean("is_premium", false)
        if (value || getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_reward", false)) {
            dialog2.visibility = View.GONE
        }
        showPremiumOrBanner()
        val wifiMgr = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // On API 30 and later this requires all-files access; on older versions, a granted
        // READ_EXTERNAL_STORAGE permission is enough.
        val hasStorageAccess = if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (hasStorageAccess) {
            // Removing this owner's observers first keeps repeated resumes from stacking a second
            // observer on filesLiveData.
            AppUtils.filesLiveData.removeObservers(this)
            AppUtils.filesLiveData.observe(this, ObserverAdapter(StorageCallback(this, 1), 1))
        }

        super.onResume()
    }
    /**
     * Returns the lazy binding; the first call, in onCreate, inflates it.
     */
    fun getViewBinding(): ActivityHomeBinding = viewBinding

    /**
     * After the premium dialog is closed: it now counts as shown, and the banner is asked for
     * unless the user is premium or rewarded, in which case its container stays hidden.
     */
    fun updateHomeBanner() {
        setPrefBoolean(this, "premiuDialogShownKeyaaa", true)
        if (getPrefBoolean(this, "is_premium", false) || getPrefBoolean(this, "is_reward", false)) {
            viewBinding.bannerContainer.visibility = View.GONE
        } else {
            AppUtils.bannerEvent.postValue(true)
        }
    }
    /**
     * Two phases keyed on firstTimeOnHomeKeyaaaa, which defaults to true: during the first phase
     * the premium sheet is offered, and afterwards the banner decision below applies.
     */
    fun showPremiumOrBanner() {
        if (getPrefBoolean(this, "firstTimeOnHomeKeyaaaa", true)) {
            // A null isPurchased value is not equal to false, so it takes the else branch and,
            // like true, ends the first phase without showing the sheet.
            if (AppUtils.isPurchased.value == false) {
                val signatureFragment = PremiumSheet()
                val dialog = signatureFragment.dialog

                // Check if the bottom sheet is already showing
                if (supportFragmentManager.findFragmentByTag("aaaa") != null || (dialog != null && dialog.isShowing)) {
                    return
                }

                // show() commits its transaction asynchronously, so the listeners assigned right
                // after are in place before the sheet is created; closing goes to
                // HomeActionHandler mode 3, checkout to mode 4.
                signatureFragment.show(this.supportFragmentManager, "aaaa")

                val check = HomeActionHandler(this, 3,)
                val cros = HomeActionHandler(this, 4,)
                signatureFragment.onCloseListener = check
                signatureFragment.onCheckoutListener = cros
            } else {
                setPrefBoolean(this, "firstTimeOnHomeKeyaaaa", false)
            }
        } else {
            val is_dialog_shown = getPrefBoolean(this, "is_premium", false)
            val is_reward_shown = getPrefBoolean(this, "is_reward", false)
            val is_banner_shown = getPrefBoolean(this, "premiuDialogShownKeyaaa", false)
            // The banner is requested only when the user is neither premium nor rewarded and the
            // premium dialog has been recorded as shown; for example, false, false and true posts
            // the event, while false, false and false hides the container.
            if (!is_dialog_shown && !is_reward_shown && is_banner_shown) {
                Log.e(
                    "TESTTAG",
                    "Home banner called banner_home_Collapsible ".plus(App.banner_home_Collapsible)
                        .plus(": ")
                )
                AppUtils.bannerEvent.postValue(true)

            } else {
                viewBinding.bannerContainer.visibility = View.GONE
            }
        }
    }
    /**
     * Full-screen, transparent and not cancelable, so it closes only through its own buttons.
     */
    fun showExitDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull<Window>(dialog.getWindow())
            .setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.native_dialog_lay)
        val window = dialog.getWindow()
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        dialog.setCanceledOnTouchOutside(false)
        AppUtils.registerDialog(dialog)
        val textBack = dialog.findViewById<TextView>(R.id.native_back)
        val textMore = dialog.findViewById<TextView>(R.id.native_more)
        val cross = dialog.findViewById<ImageView>(R.id.native_cross)
        val native = dialog.findViewById<ImageView>(R.id.native_fail)
        val shimmer = dialog.findViewById<ShimmerFrameLayout>(R.id.shimmerlayout)
        val secondNativeBool = getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_premium", false)
        // The fallback image replaces the shimmer for premium or rewarded users, when the
        // exit-dialog ad flags are off, or when there is no network; otherwise a native ad is
        // loaded into the shimmer, with EventLogger mode 28 as its callback.
        if (secondNativeBool || getSharedPreferences("my_prefs", MODE_PRIVATE).getBoolean("is_reward", false)) {
            native.visibility = View.VISIBLE
            shimmer.visibility = View.GONE
        } else if (App.native_exit_dialog && App.adsFirst) {
            if (!AppUtils.isNetworkAvailable(this)) {
                native.visibility = View.VISIBLE
                shimmer.visibility = View.GONE
            } else {
                val obs1 = EventLogger(28, shimmer, this, false)
                NativeAdLoader.loadNativeAd(this, shimmer, ads_utils.native_exit, onAdLoaded = obs1)
            }
        } else {
            native.visibility = View.VISIBLE
            shimmer.visibility = View.GONE
        }
        textBack.setOnClickListener(
            DialogDismissListener(
                dialog,
                1,
            )
        )
        textMore.setOnClickListener(
            ExitClickListener(
                6,
                this,
                dialog,
            )
        )
        cross.setOnClickListener(
            DialogDismissListener(
                dialog,
                2,
            )
        )
        // All three buttons start invisible and are revealed by RevealRunnable mode 2, posted on
        // the main looper 3000 ms later, so the user cannot leave during the first three seconds.
        cross.visibility = View.INVISIBLE
        textBack.visibility = View.INVISIBLE
        textMore.visibility = View.INVISIBLE
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            RevealRunnable(
                this,
                textBack,
                cross,
                textMore,
                2,
            ), 3000L
        )
        // Any exception from show is swallowed, so a failure here just leaves the dialog off
        // screen.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
    }

}

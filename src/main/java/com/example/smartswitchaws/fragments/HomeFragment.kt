package com.example.smartswitchaws.fragments

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ads.InterstitialAdManager
import app.backup.AnalyticsKeys
import app.backup.AnimationState
import app.home.actions.ContactsLoader
import app.home.actions.ContactsRefreshAction
import app.home.actions.DebouncedClickListener
import app.home.actions.HomeActionLambda
import app.home.actions.HomeClickListener
import app.home.actions.LifecycleRepeatCoroutine
import app.home.actions.OnboardingPagerAdapter
import app.home.actions.ScanQrLauncher
import app.home.actions.UiActionHandler
import app.util.EventLogger
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.FragmentHomeBinding
import com.nabinbhandari.android.permissions.Permissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The home tab of HomeActivity: the premium plan carousel, the transfer tiles (send or receive
 * nearby, send over the internet, receive by key or QR code), the cloud vault and help entries,
 * and a native ad that is reloaded every 10 s while the tab is shown. Its actions are the
 * classes in app.home.actions (HomeActionLambda, HomeClickListener, ScanQrLauncher,
 * ContactsRefreshAction, UiActionHandler mode 1, the ad refresher), which use the members below.
 */
class HomeFragment : Fragment() {

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHomeBinding

    /** The binding under the name the page-dot callback (UiActionHandler mode 1) calls. */
    fun binding(): FragmentHomeBinding = binding

    /**
     * The receive dialog of the remote-receive tile: scan the sender's QR code, or type its key
     * (HomeClickListener 1 replaces it with the key dialog; 2 and ScanQrLauncher close it).
     */
    lateinit var codeDialog: Dialog

    /** Tells why the QR scanner needs the camera; HomeClickListener 4 asks for it, 5 closes it. */
    lateinit var caeraPremDialog: Dialog

    /** The animation of [codeDialog], played while it is open and stopped as the scanner opens. */
    private var receiveAnimation: LottieAnimationView? = null

    /** Set once no ad may be shown here (premium or reward); the ad refresher then ends for good. */
    var stopAdRefresh = false

    /**
     * True once HomeActivity asked for the banner (AnimationState.bannerEvent) for a user who
     * sees ads; while false the refresher loads nothing.
     */
    var shouldRepeat = false

    /**
     * Kept so that startAdRefresh and warmUpCaches do not start a second job while one is still
     * active.
     */
    private var adRefreshJob: Job? = null
    private var warmUpJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container, because the fragment manager adds the returned root itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The HomeActionLambda number picks the branch: 0, 1 and 2 are these three tiles, and 3 is
        // the refresh below.
        binding.sendCard.setOnClickListener(DebouncedClickListener(HomeActionLambda(this, 0), 0))
        binding.receiveCard.setOnClickListener(DebouncedClickListener(HomeActionLambda(this, 1), 0))
        binding.remoteSendCard.setOnClickListener(DebouncedClickListener(HomeActionLambda(this, 2), 0))
        // Not debounced, because showReceiveDialog does nothing when the dialog is already open.
        binding.remoteReceiveCard.setOnClickListener { showReceiveDialog() }
        binding.cloudCard.setOnClickListener(HomeClickListener(this, 3))
        binding.helpButton.setOnClickListener(HomeClickListener(this, 0))

        // Both dialogs are built once per view and kept until onDestroyView. HomeClickListener
        // reaches them through these fields.
        codeDialog = buildDialog(R.layout.dialog_receive_options)
        receiveAnimation = codeDialog.findViewById(R.id.receiveAnimation)
        codeDialog.findViewById<View>(R.id.scanQrButton).setOnClickListener { onScanQrClicked() }
        codeDialog.findViewById<View>(R.id.enterCodeButton).setOnClickListener(HomeClickListener(this, 1))
        codeDialog.findViewById<View>(R.id.closeButton).setOnClickListener(HomeClickListener(this, 2))
        // However the dialog closes, its animation stops with it.
        codeDialog.setOnDismissListener { receiveAnimation?.cancelAnimation() }

        caeraPremDialog = buildDialog(R.layout.dialog_camera_permission)
        caeraPremDialog.findViewById<View>(R.id.allowButton).setOnClickListener(HomeClickListener(this, 4))
        caeraPremDialog.findViewById<View>(R.id.closeButton).setOnClickListener(HomeClickListener(this, 5))

        setUpPlanPager()

        // The observers are bound to the view lifecycle, so they end with the view and are not
        // doubled when it is rebuilt.
        AnimationState.isPurchased.observe(viewLifecycleOwner) { updatePremiumViews() }
        // A null value counts as not requested. Premium users never start the refresher.
        AnimationState.bannerEvent.observe(viewLifecycleOwner) { requested ->
            if (requested == true && !isPremium()) {
                shouldRepeat = true
                startAdRefresh()
            }
        }
        AnimationState.refreshHome.observe(viewLifecycleOwner) { requested ->
            if (requested == true) {
                // Reset before acting, because LiveData hands its latest value to new observers; a
                // true left behind would refresh again when the view is rebuilt.
                AnimationState.refreshHome.value = false
                HomeActionLambda(this, 3).invoke()
            }
        }

        requestHomePermissions()
    }

    override fun onDestroyView() {
        // A dialog left open would leak the window of the view that is going away.
        if (codeDialog.isShowing) codeDialog.dismiss()
        if (caeraPremDialog.isShowing) caeraPremDialog.dismiss()
        // The animation view belongs to the dialog of the old view, and dropping it keeps it from
        // outliving that view.
        receiveAnimation = null
        super.onDestroyView()
    }

    /**
     * Brings the tab up to date after the user comes back from a transfer (AnimationState
     * .refreshHome, HomeActionLambda's refresh branch): the premium views follow the current
     * state and the media lists the pickers open with are loaded again.
     */
    fun refreshHome() {
        // Callers may run after the view is gone, and then there is nothing to update.
        if (view == null) {
            return
        }
        updatePremiumViews()
        warmUpCaches()
    }

    /**
     * The contact permissions asked for when the tab opened are granted (ContactsRefreshAction
     * kind 0): the media lists and the contacts are loaded in the background, so the data
     * selection screen opens on filled lists.
     */
    fun onPermissionsGranted() {
        warmUpCaches()
    }

    /**
     * Opens the QR scanner that reads the sender's key, after the interstitial when one is ready
     * (ScanQrLauncher closes the receive dialog and stops its animation either way). Called once
     * the camera may be used.
     */
    fun openQrScanner() {
        // The fragment may be detached by the time this runs, for example after the camera is
        // granted; then nothing opens.
        val activity = activity ?: return
        val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_up, R.anim.slide_down)
        InterstitialAdManager.showInterstitialWithCallbacks(
            ScanQrLauncher(this, receiveAnimation, activity, options, 0),
            ScanQrLauncher(this, receiveAnimation, activity, options, 1),
            activity,
            InterstitialAdManager.appValueS,
            false
        )
    }

    private fun showReceiveDialog() {
        val context = context ?: return
        // Logged on every tap, also when the dialog is already open.
        EventLogger(context, 25).logEvent(AnalyticsKeys.RECEIVE_HOME_OPENED, "true")
        // Repeated taps neither show the dialog twice nor restart its animation.
        if (!codeDialog.isShowing) {
            codeDialog.show()
            receiveAnimation?.playAnimation()
        }
    }

    /** With the camera granted the scanner opens; otherwise the camera dialog explains and asks. */
    private fun onScanQrClicked() {
        val context = context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openQrScanner()
        } else {
            // The receive dialog closes first, so only the camera dialog is on screen.
            if (codeDialog.isShowing) codeDialog.dismiss()
            caeraPremDialog.show()
        }
    }

    /** A borderless dialog over a transparent window, closed only by its own buttons. */
    private fun buildDialog(layout: Int): Dialog {
        // Uses requireContext, so this is only called while attached, from onViewCreated.
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(layout)
            // A transparent window lets the layout's own background shape show. The window takes
            // the full width and the height of its content.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The monthly and yearly plan pages with one dot per page; UiActionHandler mode 1 saves the
     * page under "position" and lights its dot, and the carousel opens on the saved page.
     */
    private fun setUpPlanPager() {
        val adapter = OnboardingPagerAdapter(requireActivity(), 0)
        binding.planPager.adapter = adapter
        val size = resources.getDimensionPixelSize(R.dimen.home_dot_size)
        val margin = resources.getDimensionPixelSize(R.dimen.home_dot_margin)
        // Cleared first, so only the dots added here remain, one per page.
        binding.dotsLayout.removeAllViews()
        for (i in 0 until adapter.itemCount) {
            val dot = ImageView(requireContext())
            dot.layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) }
            // Every dot starts inactive, and the page callback lights the current one.
            dot.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.inactive_dot_color))
            binding.dotsLayout.addView(dot)
        }
        // Registered before the jump below, so the callback sees the move to the saved page.
        binding.planPager.registerOnPageChangeCallback(UiActionHandler(this, 1))
        val saved = requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getInt("position", 0)
        // The saved page is clamped: with 2 pages a stored 5 opens page 1 and a negative value
        // opens page 0. The adapter must hold at least one page, or coerceIn(0, -1) throws.
        binding.planPager.setCurrentItem(saved.coerceIn(0, adapter.itemCount - 1), false)
    }

    /** Premium and reward users see neither the plan carousel nor the ad. */
    private fun updatePremiumViews() {
        if (isPremium()) {
            // stopAdRefresh is only ever set, here, and never cleared. The else branch restores
            // the carousel but not the ad slot.
            binding.planLayout.visibility = View.GONE
            binding.adContainer.visibility = View.GONE
            stopAdRefresh = true
        } else {
            binding.planLayout.visibility = View.VISIBLE
        }
    }

    private fun isPremium(): Boolean {
        val prefs = requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        // Any one of three sources counts: the live purchase state or either stored flag.
        return AnimationState.isPurchased.value == true || prefs.getBoolean("is_premium", false) ||
            prefs.getBoolean("is_reward", false)
    }

    /**
     * Starts the ad refresher once; it loads an ad every 10 s whenever the tab is resumed, until
     * [stopAdRefresh] is set.
     */
    private fun startAdRefresh() {
        // bannerEvent can fire again, and a second job would load ads twice as often.
        if (adRefreshJob?.isActive == true) {
            return
        }
        // lifecycleScope belongs to the fragment, not its view, so the job ends when the fragment
        // is destroyed.
        adRefreshJob = lifecycleScope.launch { LifecycleRepeatCoroutine(this@HomeFragment) }
    }

    /** Loads the media lists and contacts in the background unless a load is still running. */
    private fun warmUpCaches() {
        // Repeated grants or refreshes while a load runs do not start a second one.
        if (warmUpJob?.isActive == true) {
            return
        }
        // The load runs on Dispatchers.IO, off the main thread, and is cancelled with the
        // fragment's lifecycleScope.
        warmUpJob = lifecycleScope.launch(Dispatchers.IO) { ContactsLoader(this@HomeFragment).run() }
    }

    /**
     * Asks for the contact permissions once per process, the first time the tab opens; the answer
     * goes to ContactsRefreshAction kind 0. Later openings only reload the lists when they are
     * held.
     */
    private fun requestHomePermissions() {
        // The flag lives in the companion, so it outlives this fragment and its activity for the
        // whole process.
        if (permissionsAsked) {
            val context = requireContext()
            val held = CONTACT_PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            // Only when both permissions are held; a partial grant loads nothing.
            if (held) onPermissionsGranted()
            return
        }
        // Set before asking, so a view rebuilt while the request is pending does not ask again.
        permissionsAsked = true
        Permissions.check(requireContext(), CONTACT_PERMISSIONS, null, null, ContactsRefreshAction(this, 0))
    }

    companion object {
        private val CONTACT_PERMISSIONS =
            arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        /** Whether this process has already asked for the contact permissions. */
        private var permissionsAsked = false
    }
}

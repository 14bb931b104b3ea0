package app.actions

import ads.ContinueAction
import ads.ProgressListener
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import app.adapter.FileListAdapter2
import app.billing2.BillingManager
import app.billing2.PurchaseResultListener
import app.home.actions.HistoryFragment
import app.media.StoragePermissionFragment
import callbacks.HistoryClickListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.facebook.shimmer.ShimmerFrameLayout
import java.io.File

/**
 * Callbacks of several screens; [kind] tells which, [target] is the screen (or app) it acts on.
 * - 13: HistoryFragment's list row tapped: the row's file opens in a viewer app.
 * - 16: LocalTransferActivity's native ad ended: the placeholder shimmer stops (a failed ad leaves
 *   a plain white area).
 * - 17: PremiumScreen2 skipped on a later opening, after its ad step: home.
 * - 18: PremiumScreenNew closed by a user who came for a local transfer, after the ad step: on
 *   to LocalTransferActivity.
 * - 21: the App's billing connection (BillingManager's client): once connected, the user's
 *   subscriptions and one-time purchases are read back, and BillingManager.restorePurchases
 *   restores premium from those Play reports as purchased.
 * - 25: StoragePermissionFragment's grant button: all-files access settings from Android 11 (the
 *   answer reaches the fragment's permissionLauncher callback), the storage permission (request
 *   code 100) below.
 */
class ClickAction(private val target: Any, private val kind: Int) :
    View.OnClickListener, ProgressListener, ContinueAction, BillingClientStateListener, HistoryClickListener {

    override fun onClick(v: View) {
        val fragment = target as StoragePermissionFragment
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + fragment.requireContext().packageName)
            )
            try {
                fragment.permissionLauncher.launch(intent)
            } catch (e: Exception) {
                fragment.permissionLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        } else {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                100
            )
        }
    }

    override fun onAdClosed() {
        when (kind) {
            17 -> {
                val screen = target as PremiumScreen2
                screen.startActivity(Intent(screen, HomeActivity::class.java))
                screen.finish()
            }

            else -> {
                val screen = target as PremiumScreenNew
                screen.startActivity(
                    Intent(screen, LocalTransferActivity::class.java).putExtra("user", "toLocalTransfer")
                )
                screen.finish()
            }
        }
    }

    override fun onAdLoaded() {
        val activity = target as LocalTransferActivity
        val shimmer = activity.binding.shimmerLayout as ShimmerFrameLayout
        shimmer.stopShimmer()
        shimmer.hideShimmer()
        shimmer.visibility = View.GONE
    }

    override fun onAdFailed() {
        val activity = target as LocalTransferActivity
        val shimmer = activity.binding.shimmerLayout as ShimmerFrameLayout
        shimmer.stopShimmer()
        shimmer.hideShimmer()
        shimmer.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val app = target as App
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("d", "Billing setup failed: " + billingResult.responseCode + " " + billingResult.debugMessage)
            return
        }
        val client = BillingManager.billingClient ?: return
        val subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        client.queryPurchasesAsync(subsParams, PurchaseResultListener(app, 0))
        val inAppParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(inAppParams, PurchaseResultListener(app, 1))
    }

    override fun onBillingServiceDisconnected() {
        // The next launch connects again; purchases already restored stay in the preferences.
        Log.e("d", "Billing service disconnected")
    }

    /**
     * The tapped row is read from the list's adapter (the fragment keeps it in dialog), so the
     * received and the sent list (type 0 / 1) are handled alike.
     */
    override fun onHistoryClick(position: Int, type: Int) {
        val fragment = target as HistoryFragment
        val adapter = fragment.dialog as FileListAdapter2
        val item = adapter.currentList.getOrNull(position) ?: return
        val context = fragment.requireContext()
        val file = File(item.path)
        try {
            // The authority must match the one the FileProvider is declared with.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            fragment.openFile(context, uri, DocumentFile.fromFile(file).type ?: "*/*")
        } catch (e: IllegalArgumentException) {
            // The file lies outside the provider's shared folders.
            Toast.makeText(context, R.string.unbale_open_file, Toast.LENGTH_SHORT).show()
        }
    }
}

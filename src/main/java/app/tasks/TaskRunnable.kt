/*
 * Runs one deferred action, picked by an integer kind, on three arguments captured when the object
 * is built. Nothing is checked at construction. run() switches on the kind and casts each argument
 * to the type that branch expects, so a caller must pair each kind with arguments of exactly those
 * types. Most branches just forward the three values to a single call. The branches for kinds 2, 3
 * and 4 do their own work: they replace a list, finish an upload screen, and start loading emoji
 * metadata.
 */
package app.tasks

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.J0_2
import androidx.fragment.app.getEnterTransitionCallback
import app.backup.AnalyticsKeys
import app.listeners.ZipUploadFinishedAction
import androidx.emoji2.text.EmojiConfigAccess
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.amplifyframework.hub.AWSHubPlugin
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.ZipActivity
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import emoji.BackgroundEmojiLoader
import http.RequestCall
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.emoji2.text.EmojiCompat
import app.util.EventLogger
import com.google.firebase.remoteconfig.internal.ConfigContainer
import androidx.emoji2.text.DefaultEmojiCompatConfig
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred actions, chosen by [kind], on up to three captured arguments.
 */
class TaskRunnable : Runnable {
    /**
     * The type and role of first, second and third depend entirely on kind; they are only read,
     * and cast, inside run().
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val kind: Int

    /**
     * No validation happens here, so a mismatched kind and arguments only fails later, as a
     * ClassCastException inside run().
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val handler = this.first as EnhancedIntentService
                val intent = this.second as Intent
                val completion = this.third as TaskCompletionSource<Any?>
                // Because setResult sits in finally, the completion source is completed with null
                // even when handleIntent throws, and the exception still propagates to the caller
                // of run().
                try {
                    handler.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            1 -> {
                (this.first as BiConsumer<String, ConfigContainer>).accept(
                    this.second as String,
                    this.third as ConfigContainer
                )
            }
            // Kind 2 swaps the list held by the reference for a copy of the items, then refreshes
            // the activity's list.
            2 -> {
                val items = this.first as ArrayList<*>
                val listRef = this.second as Ref.ObjectRef<Any?>
                val activity = this.third as HomeActivity

                try {
                    // An empty items list leaves the held list and the screen untouched.
                    if (items.isNotEmpty()) {
                        (listRef.element as ArrayList<*>).clear()
                        listRef.element = items.toMutableList()
                        HomeActivity.refreshList(listRef, activity)
                    }
                } catch (e: Exception) {
                    // Failures while refreshing the list are ignored.
                }
            }
            // Kind 3 runs when a zip upload finishes. It logs the event, switches from the
            // uploading layout to the uploaded layout and sets the status text.
            3 -> {
                val activity = this.first as ZipActivity
                val logger = EventLogger(activity, 25)
                logger.logEvent(AnalyticsKeys.ZIP_UPLOADED, "true")
                activity.binding.uploadingLayout.visibility = View.GONE
                activity.binding.uploadedLayout.visibility = View.VISIBLE
                activity.binding.statusText.setText("Uploaded")
                if (activity.loadingDialog != null && activity.loadingDialog!!.isShowing) {
                    // If the dialog is showing and the activity is finishing, the method returns
                    // here. The upload result is then not stored, the zip file is not removed and
                    // the follow-up coroutine is not launched.
                    if (activity.isFinishing) {
                        return
                    }
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog!!.dismiss()
                    }
                }
                // second becomes the activity's upload result; third is the name used to build the
                // file path.
                var name: String = this.second as String
                activity.uploadResult = name
                name = this.third as String
                // For example, the name "backup" gives the external storage root, a separator,
                // then "backup"; that path and ".zip" are passed to the helper to form the file.
                val path: String = Environment.getExternalStorageDirectory().path + File.separator + name
                val zipFile: File = File(com.mbridge.msdk.playercommon.a_2.i(path, ".zip"))
                if (zipFile.exists() && zipFile.exists()) {
                    // deleteRecursively removes a directory at that path together with its
                    // contents, not just a single file.
                    zipFile.deleteRecursively()
                }

                // The follow-up action runs on the IO dispatcher in a new scope that is not tied
                // to the activity's lifecycle.
                CoroutineScope(Dispatchers.IO).launch(block = ZipUploadFinishedAction(activity, null))
            }
            // Kind 4 builds the default emoji config and loads its metadata on the given executor.
            4 -> {
                val loader = this.first as BackgroundEmojiLoader
                val callback: EmojiCompat.MetadataRepoLoaderCallback = this.second as EmojiCompat.MetadataRepoLoaderCallback
                val executor: ThreadPoolExecutor = this.third as ThreadPoolExecutor

                try {
                    val config: FontRequestEmojiCompatConfig? = DefaultEmojiCompatConfig.create(loader.context)
                    if (config != null) {
                        config.setLoadingExecutor(executor)
                        EmojiConfigAccess.metadataRepoLoader(config).load(
                            androidx.emoji2.text.i_2(callback, executor)
                        )
                    } else {
                        // A missing config is sent to the catch below, so the callback hears about
                        // it the same way as a loading failure.
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                } catch (e: Throwable) {
                    // Only on failure is the executor shut down here. On success it stays in use
                    // by the loader.
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            // Kind 5 ends the view's transition in the container first, then passes the effect to
            // a member of its info.
            5 -> {
                val container = this.first as ViewGroup
                val effect = this.third as androidx.fragment.app.e_2
                container.endViewTransition(this.second as View)
                val info = effect.c
                info.a.c(effect)
            }
            6 -> {
                val controller = this.third as androidx.fragment.app.q_2
                val inFragment = (this.first as J0_2).c
                val outFragment = (this.second as J0_2).c
                // When the controller's flag is set, the second argument's fragment is used,
                // otherwise the first's. The callback returned is not used.
                if (controller.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            7 -> {
                (this.first as AWSHubPlugin).publish(
                    this.second as HubChannel,
                    this.third as HubEvent<Any?>
                )
            }
            8 -> {
                com.vungle.ads.internal.downloader.h_2.a(
                    this.first as com.vungle.ads.internal.downloader.h_2,
                    this.second as com.vungle.ads.internal.downloader.i_2,
                    this.third as com.vungle.ads.internal.downloader.g_2
                )
            }
            // Kinds 9 and 10 call two different static methods of the same nested type, one with a
            // Throwable and one with a network result.
            9 -> {
                com.vungle.ads.internal.load.d_2.a.a(
                    this.first as com.vungle.ads.internal.load.d_2,
                    this.second as Throwable,
                    this.third as RequestCall
                )
            }
            10 -> {
                com.vungle.ads.internal.load.d_2.a.b(
                    this.first as com.vungle.ads.internal.load.d_2,
                    this.second as RequestCall,
                    this.third as com.vungle.ads.internal.network.d_2
                )
            }
            11 -> {
                com.vungle.ads.internal.load.f_2.a.b(
                    this.first as File,
                    this.second as File,
                    this.third as File
                )
            }
            12 -> {
                com.vungle.ads.internal.load.f_2.a.a(
                    this.first as com.vungle.ads.internal.downloader.a_2,
                    this.second as com.vungle.ads.internal.downloader.i_2,
                    this.third as File
                )
            }
            else -> {
                // Any kind not matched above lands here, so an unknown kind fails with a
                // ClassCastException unless its arguments fit these types.
                com.vungle.ads.internal.network.f_2.b(
                    this.first as com.vungle.ads.internal.network.f_2,
                    this.second as String,
                    this.third as String
                )
            }
        }
    }
}

/*
 * Runs one of many small tasks on a target object, chosen by an integer kind fixed at
 * construction. The run method switches on kind, casts target to the type that branch expects, and
 * works on it on the calling thread. The branches cover UI changes, screen navigation, saving
 * preferences, loading emoji font metadata, reflective activity recreation, and handing the target
 * to static helpers of other classes. They share no state apart from target and kind, and any kind
 * not listed falls through to PendingJob.runJob.
 */
package app.dispatch

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import ads.AdCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerAccess
import databinding.PlansBinding
import com.airbnb.lottie.LottieAnimationView
import com.amplifyframework.storage.s3.operation.AWSS3StorageGetPresignedUrlOperation
import com.amplifyframework.storage.s3.operation.AWSS3StorageListOperation
import com.amplifyframework.storage.s3.operation.AWSS3StorageRemoveOperation
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity
import com.example.smartswitchaws.view.activities.FirstActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.google.android.material.carousel.CarouselLayoutManager
import com.vungle.ads.r_2
import androidx.core.content.ContextCompat
import component.ComponentTask
import component.DeferredRunner
import effects.ViewEffect
import androidx.emoji2.text.MetadataRepo
import com.google.android.material.motion.MaterialBackOrchestrator
import executors.WorkQueue
import androidx.core.graphics.TypefaceCompat
import handler.KeyDataWriter
import jobs.PendingJob
import app.quabebex.lambdas.LottieDismissListener
import loader.LoaderCallback
import app.media.ImagePickerFragment
import prefs.PreferenceQueue
import receivers.ReceiverViewsBinding
import recreation.RecreateCallbacks
import recreation.RecreateSupport
import runners.PairRunnable
import com.google.android.material.motion.MaterialBackHandler
import selection.SelectionListener
import store.KeyMap
import store.MetadataStore
import tasks.ServiceIntentTask
import java.nio.MappedByteBuffer
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Pairing matters: if target is not of the type that the kind's branch casts to, run throws
 * ClassCastException. For example, ActivityRunnable(activity, 1) recreates that activity, while
 * ActivityRunnable(job, 99) runs job as a PendingJob.
 */
class ActivityRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    /**
     * Builds a MetadataRepo from a font obtained through c() and passes it to onLoaded, or passes
     * any Throwable to onFailed. In both outcomes b() is called after the callback.
     */
    private fun loadEmojiMetadata() {
        val loader = target as androidx.emoji2.text.m_2
        synchronized(loader.d) {
            // Returns without fetching anything when h is null; this check is made while holding
            // the monitor of d.
            if (loader.h == null) {
                return
            }
        }
        try {
            val fontInfo = loader.c()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.d) {}
            }
            // Any nonzero result code aborts with a RuntimeException that includes the code, so
            // code 1 gives "fetchFonts result is not OK. (1)". The catch below turns this into
            // onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadata: MetadataRepo = try {
                // This outer trace section is closed by the outer finally, so it ends even when
                // the typeface, the mapped buffer or MetadataRepo.create fails.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.a
                val fonts = arrayOf(fontInfo)
                androidx.core.os.TraceCompat.beginSection("TypefaceCompat.createFromFontInfo")
                val typeface: Typeface? = try {
                    TypefaceCompat.createFromFontInfo(context, null, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer: MappedByteBuffer? = LoaderCallback.mapFontFile(loader.a, fontInfo.uri)
                // The repo needs both the typeface and the memory-mapped font file. If either is
                // null, the error is raised inside the trace sections and reaches the outer catch.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    MetadataRepo.create(typeface, buffer)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The result is delivered under the same monitor used for the null check. The safe
            // call skips delivery if h has become null since then.
            synchronized(loader.d) {
                loader.h?.onLoaded(metadata)
            }
            loader.b()
        } catch (t: Throwable) {
            synchronized(loader.d) {
                loader.h?.onFailed(t)
            }
            loader.b()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Puts the work back on its own queue, wrapped as a WorkRunnable of kind 3.
                val work = target as QueuedWork
                (work.queue as WorkQueue).enqueue(WorkRunnable(work, 3))
            }
            1 -> {
                val activity = target as Activity
                // A finishing activity is left alone. From API 28 on, the framework recreate is
                // used; below that, a reflective relaunch is tried first.
                if (activity.isFinishing) return
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 28) {
                    activity.recreate()
                    return
                }
                val isApi26Or27 = sdk == 26 || sdk == 27
                val relaunch = RecreateSupport.relaunchMethod
                // Falls back to plain recreate when the needed reflective handles are missing. On
                // API 26 and 27 that is the relaunch method; on any level it is the case where
                // both stop methods are null.
                if ((isApi26Or27 && relaunch == null) || (RecreateSupport.stopMethod == null && RecreateSupport.legacyStopMethod == null)) {
                    activity.recreate()
                    return
                }
                try {
                    // Reads the activity's token and main-thread object by reflection. A null from
                    // either throws, and the outer catch then recreates normally.
                    val token = RecreateSupport.tokenField[activity] ?: throw NullPointerException()
                    val thread = RecreateSupport.mainThreadField[activity] ?: throw NullPointerException()
                    val application = activity.application
                    val callbackImpl = RecreateCallbacks(activity)
                    // The callbacks are registered before the relaunch, and a PairRunnable of kind
                    // 6 is posted with them and the token. The finally below posts a kind 7
                    // PairRunnable with the application and the callbacks whether or not the
                    // relaunch throws.
                    application.registerActivityLifecycleCallbacks(callbackImpl)
                    val handler = RecreateSupport.mainHandler
                    handler.post(PairRunnable(6, callbackImpl, token))
                    val isApi26Or27 = sdk == 26 || sdk == 27
                    try {
                        if (isApi26Or27) {
                            // The ten arguments go to the reflected method by position. Only API
                            // 26 and 27 take this path; other levels below 28 call recreate
                            // instead.
                            relaunch!!.invoke(thread, token, null, null, 0, false, null, null, false, false)
                        } else {
                            activity.recreate()
                        }
                    } finally {
                        handler.post(PairRunnable(7, application, callbackImpl))
                    }
                } catch (ignored: Throwable) {
                    // Any failure in the reflective path ends in the standard recreate, so the
                    // activity is recreated either way.
                    activity.recreate()
                }
            }
            2 -> {
                ((target as PurchaseStorageActivity).binding.statusText as TextView).visibility = View.VISIBLE
            }
            3 -> {
                val activity = target as UploadingProgressActivity
                // The dialog property is lateinit; an unset one counts as absent
                val previousDialog = try {
                    activity.contactPremDialog
                } catch (ignored: UninitializedPropertyAccessException) {
                    null
                }
                // A dialog that is still showing is dismissed before the field is replaced, so the
                // old one does not stay on screen behind the new one.
                if (previousDialog != null && previousDialog.isShowing) {
                    activity.contactPremDialog.dismiss()
                }
                activity.contactPremDialog = Dialog(activity)
                activity.contactPremDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity.contactPremDialog.setCancelable(true)
                activity.contactPremDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                activity.contactPremDialog.setContentView(R.layout.pop_premium_cloud)
                // Back can cancel the dialog, but touches outside it cannot.
                activity.contactPremDialog.setCanceledOnTouchOutside(false)
                val lottieCheq = activity.contactPremDialog.findViewById<LottieAnimationView>(R.id.lottieCheq)
                val txt1 = activity.contactPremDialog.findViewById<TextView>(R.id.txt1)
                val txt2 = activity.contactPremDialog.findViewById<TextView>(R.id.txt2)
                lottieCheq?.playAnimation()
                // Both text views get a LottieDismissListener built from the same animation view
                // and activity, passed in opposite argument order.
                txt1?.setOnClickListener(LottieDismissListener(lottieCheq, activity))
                txt2?.setOnClickListener(LottieDismissListener(activity, lottieCheq))
                // Any exception from show() is swallowed, and the dialog is then simply not
                // displayed.
                try {
                    activity.contactPremDialog.show()
                } catch (ignored: Exception) {
                }
            }
            4 -> {
                val preferenceQueue = target as PreferenceQueue
                // Joins every queued string, each followed by the separator, so a queue [a, b]
                // with separator "," stores "a,b,", with a separator after the last item too. A
                // null entry is appended as "null". The queue stays locked through the synchronous
                // commit(), so the stored value matches the queue at this moment.
                synchronized (preferenceQueue.queue as ArrayDeque<String?>) {
                    val stringBuilder = StringBuilder()
                    for (str in preferenceQueue.queue as ArrayDeque<String?>) {
                        stringBuilder.append(str).append(preferenceQueue.separator as String?)
                    }
                    (preferenceQueue.preferences as SharedPreferences).edit().putString(preferenceQueue.key as String?, stringBuilder.toString()).commit()
                }
            }
            5 -> {
                val task = target as ServiceIntentTask
                val baseTag = "FirebaseMessaging"
                // Logs a warning, then completes the task's completion source with null.
                // trySetResult returns false instead of throwing if the source was already
                // completed.
                Log.w(baseTag, "Service took too long to process intent: " + task.intent.getAction() + " finishing.")
                task.completionSource.trySetResult(null)
            }
            6 -> {
                // Setting the alignment again runs the manager's private refreshKeylineState().
                (target as CarouselLayoutManager).run { carouselAlignment = carouselAlignment }
            }
            7 -> {
                // Clears the pending reference, then copies the cached map only if it is marked.
                // The mark is reset under the holder's lock, so each marked change is picked up by
                // one run only.
                val holder = target as KeyDataWriter
                (holder.pending as AtomicReference<Any?>).set(null)
                var mergedAttributes: Map<String, String>? = null
                synchronized(holder) {
                    val markedCache = holder.markedCache as AtomicMarkableReference<KeyMap>
                    if (markedCache.isMarked) {
                        val cachedKeys = markedCache.reference as KeyMap
                        synchronized(cachedKeys) {
                            // The copy is made under the map's own lock and wrapped as
                            // unmodifiable, so the later write works on a fixed snapshot.
                            mergedAttributes = Collections.unmodifiableMap(HashMap(cachedKeys.entries))
                        }
                        markedCache.set(markedCache.reference, false)
                    }
                }
                // The store write happens outside both locks. When the cache was not marked,
                // nothing is written.
                if (mergedAttributes != null) {
                    val receiver = holder.receiver as ReceiverViewsBinding
                    (receiver.service as MetadataStore).write(
                        receiver.name as String,
                        holder.key,
                        mergedAttributes
                    )
                }
            }
            8 -> {
                val view = (target as ViewEffect).view
                val parent = view.parent
                // Detaches the view only when its parent is a ViewGroup; a view with no parent is
                // left as it is.
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            9 -> {
                // Clears the selected state on every view in the list.
                val list = target as List<View>
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    iterator.next().setSelected(false)
                }
            }
            10 -> {
                val activity = target as FirstActivity
                // Opens StartActivity and finishes this one, so it does not stay in the back
                // stack.
                activity.startActivity(Intent(activity.applicationContext, StartActivity::class.java))
                activity.finish()
            }
            11 -> {
                val activity = target as StartActivity
                val sharedPreferences = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // The flag is saved with apply(), which writes asynchronously, before the plans
                // screen is launched with from set to directPremium.
                editor.putBoolean("firstTimeOnHomeKeyaaaa", false)
                editor.apply()
                activity.startActivity(Intent(activity, SubscriptionPlansActivity::class.java).putExtra("from", "directPremium"))
                activity.finish()
            }
            12 -> {
                val view = target as View
                // The !! throws if no InputMethodManager is returned for the view's context.
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!.showSoftInput(view, 1)
            }
            13 -> {
                val planBinding = target as PlansBinding
                planBinding.closeButton.visibility = View.VISIBLE
            }
            14 -> {
                val event = target as MaterialBackOrchestrator
                event.startListeningForBackCallbacksWithPriorityOverlay()
            }
            15 -> {
                loadEmojiMetadata()
            }
            16 -> {
                val owner = target as ProcessLifecycleOwner
                // Order matters: the pause is sent first, so the same run can also lead to ON_STOP.
                ProcessLifecycleOwnerAccess.dispatchPauseIfNeeded(owner)
                ProcessLifecycleOwnerAccess.dispatchStopIfNeeded(owner)
            }
            // Kinds 17 to 25 only hand the target to a method of its own or a related class;
            // nothing else happens in these branches.
            17 -> {
                AWSS3StorageGetPresignedUrlOperation.b(target as AWSS3StorageGetPresignedUrlOperation)
            }
            18 -> {
                AWSS3StorageListOperation.a(target as AWSS3StorageListOperation)
            }
            19 -> {
                AWSS3StorageRemoveOperation.b(target as AWSS3StorageRemoveOperation)
            }
            20 -> {
                (target as com.google.android.material.timepicker.e_2).m()
            }
            21 -> {
                com.vungle.ads.m_2.b(target as com.vungle.ads.internal.executor.e_2)
            }
            22 -> {
                r_2.b(target as r_2)
            }
            23 -> {
                com.vungle.ads.internal.n_2.a(target as AdCallback)
            }
            24 -> {
                com.vungle.ads.internal.load.c_2.a(target as com.vungle.ads.internal.load.c_2)
            }
            25 -> {
                com.vungle.ads.internal.util.a_2.a(target as com.vungle.ads.internal.util.a_2)
            }
            26 -> {
                // Runs the pending runnable at most once. The field is cleared only after run
                // returns, so it stays set if run throws.
                val runner = target as DeferredRunner
                val pending = runner.pending
                if (pending != null) {
                    pending.run()
                    runner.pending = null
                }
            }
            27 -> {
                ComponentTask.execute(target as ComponentTask)
            }
            28 -> {
                val mImageFragment = target as ImagePickerFragment
                // Does nothing unless the fragment is attached, visible and its activity is not
                // finishing. The attached check comes first, so requireActivity cannot throw here.
                if (!mImageFragment.isAdded || !mImageFragment.isVisible) return
                if (mImageFragment.requireActivity().isFinishing) return
                // Only a dialog that is showing is dismissed. In the same step, the animation is
                // cancelled and the share button is made visible.
                if (mImageFragment.dialog != null && mImageFragment.dialog!!.isShowing) {
                    if (mImageFragment.loadingAnimation != null) mImageFragment.loadingAnimation!!.cancelAnimation()
                    mImageFragment.dialog?.dismiss()
                    mImageFragment.btnShare.visibility = View.VISIBLE
                }
            }
            else -> {
                // Any kind not matched above, including negative values and values over 28, runs
                // the target as a PendingJob.
                PendingJob.runJob(target as PendingJob)
            }
        }
    }
}

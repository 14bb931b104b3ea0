/*
 * One class serves many callback interfaces, and the kind value picks what several overrides do.
 * apply lists the transport contexts that have events from a SQLite database, tests a cursor for
 * rows, or encodes a messaging event to bytes; create builds Firebase components from registrars;
 * c forwards a transition event to the matching listener method; get checks whether a hardware
 * bitmap copy fails on API 34. Overrides that don't switch on kind behave the same for every kind.
 */
package app.tasks2

import C3.f_2

import com.google.firebase.components.ComponentContainer

import ads.NativeAdPresenter

import com.google.firebase.components.ComponentFactory

import L5.q_2

import Q5.g_2

import androidx.transition.Transition.TransitionListener
import S0.t_2
import androidx.transition.Transition

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.example.smartswitchaws.app.App
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.SessionsRegistrarAccess as FirebaseSessionsRegistrar

import e2.h_2

import java.io.ByteArrayOutputStream
import java.io.IOException

import com.google.android.datatransport.Transformer

import com.google.android.datatransport.runtime.TransportContext

class TaskDispatcher(
    val kind: Int
) : ComponentFactory<Any?>, f_2, NativeAd.OnNativeAdLoadedListener, OnCompleteListener<String?>, E5.a_2,
    Continuation<Any?, Any?>, y5.a_2, Transformer<Any?, Any>, OnFailureListener, SuccessContinuation<Any?, Any?>, ActivityResultCallback<ActivityResult>,
    t_2, h_2 {
        
    override fun a(value: E5.b_2) {}
    /**
     * Kind 1 expects a SQLiteDatabase, kind 2 a Cursor and any other kind the messaging event
     * payload; an argument of another type makes the cast throw ClassCastException.
     */
    override fun apply(o: Any?): Any = when (kind) {
        1 -> {
            val db = o as SQLiteDatabase
            // The join keeps only contexts that have at least one event, and distinct drops
            // repeats when a context has several events.
            val rawQuery = db.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                emptyArray()
            )
            val arrayList = ArrayList<Any>()
            try {
                while (rawQuery.moveToNext()) {
                    val builder = TransportContext.builder()
                    builder.setBackendName(rawQuery.getString(1))
                    builder.setPriority(F3.a_2.b(rawQuery.getInt(2)))
                    val string = rawQuery.getString(3)
                    // A null extras column stays null; otherwise it is Base64-decoded with default
                    // flags.
                    builder.setExtras(if (string == null) null else Base64.decode(string, 0))
                    arrayList.add(builder.build())
                }
                arrayList
            } finally {
                rawQuery.close()
            }
        }
        2 -> {
            val cursor = o as Cursor
            // True only when the query returned at least one row; an empty cursor gives false.
            cursor.count > 0
        }
        else -> {
            val payload = o as com.google.firebase.messaging.reporting.MessagingClientEventExtension
            val protoJsonEncoder = q_2.a
            val byteArrayOutputStream = ByteArrayOutputStream()
            try {
                protoJsonEncoder.encode(payload, byteArrayOutputStream)
            } catch (e: IOException) {
                // Ignore exception
            }
            // If encoding throws IOException, the bytes written before the failure are returned,
            // which may be an empty array.
            byteArrayOutputStream.toByteArray()
        }
    }
    
    override fun onActivityResult(result: ActivityResult) {}
    override fun c(target: TransitionListener, arg: Transition, flag: Boolean) {
        // Kinds 22 to 25 pick start, end, cancel and pause in that order; every other kind calls
        // resume.
        when (kind) {
            22 -> target.onTransitionStart(arg)
            23 -> target.onTransitionEnd(arg)
            24 -> target.onTransitionCancel(arg)
            25 -> target.onTransitionPause(arg)
            else -> target.onTransitionResume(arg)
        }
    }
    
    override fun get(): Boolean {
        // Every SDK level other than 34 returns false without allocating any bitmap.
        if (Build.VERSION.SDK_INT != 34) {
            return false
        }
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        val hardwareCopy = bitmap.copy(Bitmap.Config.HARDWARE, false)
        bitmap.recycle()
        // A null hardware copy of a 1x1 ALPHA_8 bitmap means the workaround is needed; the source
        // bitmap is recycled first, and the copy only after logging.
        val needsWorkaround = hardwareCopy == null
        if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
            Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$needsWorkaround")
        }
        hardwareCopy?.recycle()
        return needsWorkaround
    }
    
    override fun onComplete(task: Task<String?>) {
        App.tag
        // Only a successful task's token is passed on; a failed task does nothing here.
        if (task.isSuccessful) {
            D0.a_2.C("Current Token: ", task.result, "FCM")
        }
    }
    
    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }
    
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The ad held before is destroyed before it is replaced, so NativeAdPresenter keeps a
        // single native ad.
        NativeAdPresenter.nativeAd?.destroy()
        NativeAdPresenter.nativeAd = nativeAd
    }
    
    /**
     * Kinds 11 to 14 use components 0 to 3 of ExecutorsRegistrar, kind 5 the first installations
     * component and every unlisted kind the second sessions component; each call builds a new
     * registrar to reach its factory.
     */
    override fun create(container: ComponentContainer): Any? = when (kind) {
        0 -> AbtRegistrar.a(container)
        5 -> FirebaseInstallationsRegistrar().components[0].factory.create(container)
        11 -> ExecutorsRegistrar().components[0].factory.create(container)
        12 -> ExecutorsRegistrar().components[1].factory.create(container)
        13 -> ExecutorsRegistrar().components[2].factory.create(container)
        14 -> {
            ExecutorsRegistrar().components[3].factory.create(container)
        }
        16 -> {
            val set = container.setOf(L4.s_2.a(O5.a_2::class.java))
            // Double-checked creation: the shared instance is read without a lock, then checked
            // again inside synchronized on the class, so concurrent callers that find it null
            // create it only once.
            var instance = O5.c_2.b
            if (instance == null) {
                synchronized(O5.c_2::class.java) {
                    instance = O5.c_2.b
                    if (instance == null) {
                        instance = O5.c_2()
                        O5.c_2.b = instance!!
                    }
                }
            }
            O5.b_2(set, instance!!)
        }
        else -> FirebaseSessionsRegistrar().components[1].factory.create(container)
    }

    /**
     * Kind 7 returns 403 and every other kind returns -1, whatever the task holds.
     */
    override fun then(task: Task<Any?>): Any =
        when (kind) {
            7 -> 403
            else -> -1
        }

    /**
     * Both branches only cast the input, which throws for a non-null value of another type, and
     * return an already completed task whose result is null.
     */
    override fun then(o: Any?): Task<Any?> = when (kind) {
        17 -> {
            o as com.google.firebase.remoteconfig.internal.ConfigContainer?
            Tasks.forResult(null)
        }
        else -> {
            o as g_2?
            Tasks.forResult(null)
        }
    }
}

package app.measurement

import android.net.Uri
import android.view.InputEvent
import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * [MeasurementApi] backed by [MeasurementManager]; each call runs on the default dispatcher
 * and is returned as a [ListenableFuture].
 */
class MeasurementRepository(private val measurementManager: MeasurementManager) :
    MeasurementApi() {

    /** Returns the measurement API status reported by [MeasurementManager]. */
    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        // A fresh scope per call means calls share no parent job, so one failing call cancels no
        // other; its exception reaches the caller through the returned future.
        return CoroutineScope(Dispatchers.Default).async {
            measurementManager.getMeasurementApiStatus()
        }.asListenableFuture()
    }

    /**
     * Registers an App source. See the[MeasurementManager.registerSource]
     *
     * @param attributionSource source app attribution source as [android.net.Uri]
     * @param inputEvent User engagement input event as [InputEvent]
     */
    override fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    ): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async {
            // inputEvent may be null and is passed on unchanged.
            measurementManager.registerSource(attributionSource, inputEvent)
        }.asListenableFuture()
    }

    /**
     * Registers an App trigger. See [MeasurementManager.registerTrigger]
     *
     * @param trigger [android.net.Uri] pointing to the trigger
     */
    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async {
            measurementManager.registerTrigger(trigger)
        }.asListenableFuture()
    }

    /** Not supported; always throws. */
    fun deleteMeasurementData(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        // The unsupported calls throw at once, before any future exists, so callers see the
        // exception synchronously rather than through a future.
        throw NullPointerException()
    }

    /** Not supported; always throws. */
    fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    /** Not supported; always throws. */
    fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    /** Not supported; always throws. */
    fun registerSourceRequest(request: SourceRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

}

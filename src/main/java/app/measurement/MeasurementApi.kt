package app.measurement

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

/**
 * The ads measurement (attribution) API in future form, for Java callers: each call answers with a
 * [ListenableFuture] instead of suspending. [MeasurementRepository] implements it over the
 * privacy-sandbox MeasurementManager.
 */
abstract class MeasurementApi {

    /** The state of the measurement API on this device (enabled or disabled). */
    abstract fun getMeasurementApiStatus(): ListenableFuture<Int>

    /** Registers an attribution source; [inputEvent] is the user's tap or null for a view. */
    abstract fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): ListenableFuture<Unit>

    /** Registers an attribution trigger. */
    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit>
}

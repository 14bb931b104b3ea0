package app.measurement

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

/**
 * Hands the result of this [Deferred] on through a [ListenableFuture]: its value once it
 * completes, its exception if it fails, and a cancelled future if it is cancelled. [tag] names the
 * future in its toString, for debugging.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> Deferred<T>.asListenableFuture(
    tag: Any? = "Deferred.asListenableFuture"
): ListenableFuture<T> = CallbackToFutureAdapter.getFuture { completer ->
    invokeOnCompletion { cause ->
        when (cause) {
            // cause is null only on normal completion, so getCompleted cannot throw here.
            null -> completer.set(getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
    // The block's value becomes the future's tag, shown in its toString.
    tag
}

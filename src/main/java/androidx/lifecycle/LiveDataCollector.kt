/*
 * Links a LiveData source to a MediatorLiveData so that disposing the handle removes the source on
 * the main thread.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveDataCollector(
    val source: LiveData<*>,
    val mediator: MediatorLiveData<*>,
) : DisposableHandle {

    var attached: Boolean = false

    /**
     * Dispatchers.Main.immediate runs the removal at once when already on the main thread;
     * otherwise dispose returns before removal happens.
     */
    override fun dispose() {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            mediator.removeSource(source)
        }
    }
}

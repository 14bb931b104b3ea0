// Stand-in for kotlinx.coroutines.flow.StateFlowImpl (private in StateFlow.kt): a state flow updated by compare-and-set.
package flow

import flowinternal.NullSurrogate
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds one value that collectors of the flow see change; null is stored as [NullSurrogate.NULL]. */
class StateFlowImpl(initialState: Any?) {
    private val state = MutableStateFlow(unbox(initialState))

    var value: Any?
        get() = state.value
        set(value) {
            state.value = unbox(value)
        }

    /** Sets [update] if the value is still [expect] (either may be the NULL symbol); false if it changed. */
    fun compareAndSwap(expect: Any?, update: Any?): Boolean = state.compareAndSet(unbox(expect), unbox(update))

    private fun unbox(value: Any?): Any? = if (value === NullSurrogate.NULL) null else value
}

/*
 * Observer that wraps a function and takes equality and hash from that delegate, so it equals any
 * Observer that is also a FunctionAdapter and holds an equal delegate.
 */
package app.onboarding

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(val delegate: (Int?) -> Unit, private val type: Int) : Observer<Int?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = delegate

    override fun onChanged(s: Int?) {
        // Values are accepted but not forwarded to the delegate.
    }

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) delegate == other.functionDelegate else false

    override fun hashCode(): Int = delegate.hashCode()
}

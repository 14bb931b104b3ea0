/*
 * Wraps a function as a LiveData Observer, so each value passed to onChanged is handed straight to
 * the delegate. The kind only chooses the type the delegate is cast to. Every branch forwards the
 * value, compares the delegate, or hashes the delegate. Since equals compares delegates and
 * hashCode is the delegate's own hash, two wrappers around the same delegate compare equal and
 * hash alike.
 */
package app.home.actions

import androidx.lifecycle.Observer
import app.backup.PremiumDialogCallback
import app.callbacks.Consumer2
import app.listeners.ReceiveDataCallback as ListenerCallback
import kotlin.jvm.internal.FunctionAdapter

/**
 * For kinds 0 to 3, a delegate that is not of the type named for its kind fails with
 * ClassCastException the first time any member uses it.
 */
class FunctionObserver<T>(private val delegate: Function1<*, *>, private val kind: Int) : Observer<T>, FunctionAdapter {
    @Suppress("UNCHECKED_CAST")
    override fun getFunctionDelegate(): Function<*>
        = when (kind) {
            0 -> delegate as Consumer2<*>
            1 -> delegate as PremiumDialogCallback
            2 -> delegate as ListenerCallback
            3 -> delegate as Consumer2<*>
            else -> delegate as (Any?) -> Unit
        }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        when (kind) {
            0 -> (delegate as Consumer2<T>).invoke(value)
            1 -> (delegate as PremiumDialogCallback).invoke(value)
            2 -> (delegate as ListenerCallback).invoke(value)
            3 -> (delegate as Consumer2<T>).invoke(value)
            else -> (delegate as (Any?) -> Unit).invoke(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // The other object must be both an Observer and a FunctionAdapter. A plain Observer is
            // never equal to this wrapper, even if it wraps the same logic.
            0 -> other is Observer<*> && other is FunctionAdapter && (delegate as Consumer2<T>) == other.functionDelegate
            1 -> other is Observer<*> && other is FunctionAdapter && (delegate as PremiumDialogCallback) == other.functionDelegate
            2 -> other is Observer<*> && other is FunctionAdapter && (delegate as ListenerCallback) == other.functionDelegate
            3 -> other is Observer<*> && other is FunctionAdapter && (delegate as Consumer2<T>) == other.functionDelegate
            else -> other is Observer<*> && other is FunctionAdapter && (delegate as (Any?) -> Unit) == other.functionDelegate
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun hashCode(): Int {
        return when (kind) {
            0 -> (delegate as Consumer2<T>).hashCode()
            1 -> (delegate as PremiumDialogCallback).hashCode()
            2 -> (delegate as ListenerCallback).hashCode()
            3 -> (delegate as Consumer2<T>).hashCode()
            else -> (delegate as (Any?) -> Unit).hashCode()
        }
    }
}

/*
 * Maps a lifecycle State to the Event that moves it one step, with null where no such step exists.
 */
package androidx.lifecycle

import androidx.lifecycle.Lifecycle.Event.*
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.Lifecycle.State.*

object LifecycleEventMapper {
    @JvmStatic
    fun upFrom(state: State) = when (state) {
        INITIALIZED -> ON_CREATE
        CREATED -> ON_START
        STARTED -> ON_RESUME
        else -> null
    }

    @JvmStatic
    fun upTo(state: State) = when (state) {
        CREATED -> ON_CREATE
        STARTED -> ON_START
        RESUMED -> ON_RESUME
        else -> null
    }

    @JvmStatic
    fun downFrom(state: State) = when (state) {
        CREATED -> ON_DESTROY
        STARTED -> ON_STOP
        RESUMED -> ON_PAUSE
        else -> null
    }
}

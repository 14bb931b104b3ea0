// Stand-in for a cache entry of an obfuscated ad SDK (k2.a; not identified), as AppHelpers.initCache
// creates it and attaches callbacks.
package k2

import android.content.Context
import s2.b_2
import v2.c_2

/** The cached state of one ad unit configuration; callbacks hear once it is ready. */
class a_2(context: Context, private val config: c_2) {
    private val context: Context = context.applicationContext
    private val callbacks = ArrayList<b_2>()
    private var ready = false

    /** Attaches [callback]; it hears at once when the entry is already ready. Null is ignored. */
    fun d(callback: b_2?) {
        if (callback == null) return
        val readyNow = synchronized(callbacks) {
            callbacks.add(callback)
            ready
        }
        if (readyNow) callback.onReady(config.SWs())
    }

    /** The entry is ready: every attached callback hears it, once. */
    fun markReady() {
        val waiting = synchronized(callbacks) {
            ready = true
            ArrayList(callbacks)
        }
        for (callback in waiting) callback.onReady(config.SWs())
    }
}

// Stand-in for kotlinx.coroutines' internal ScopeCoroutine (obfuscated R7.q;
// org.jetbrains.kotlinx:kotlinx-coroutines-core is served, the class is internal).
package R7

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that runs a block as part of its parent (as coroutineScope and withContext do):
 * a flow emitting from inside one still counts as emitting from the parent.
 */
@OptIn(InternalCoroutinesApi::class)
open class q_2(context: CoroutineContext) : AbstractCoroutine<Unit>(context, true, true)

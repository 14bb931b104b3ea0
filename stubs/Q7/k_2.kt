// Stand-in for kotlinx.coroutines' internal flow SafeCollector (obfuscated Q7.k;
// org.jetbrains.kotlinx:kotlinx-coroutines-core is served, the class is internal), with the field
// its context check (J7.t_2 kind 2) reads under R8's name.
package Q7

import kotlin.coroutines.CoroutineContext

/** A flow collector that checks emissions against [b], the context the flow is collected in. */
class k_2(@JvmField val b: CoroutineContext)

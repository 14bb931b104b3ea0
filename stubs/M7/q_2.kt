// Stand-in for kotlinx.coroutines' ChildHandle (obfuscated M7.q; the interface is internal API of
// org.jetbrains.kotlinx:kotlinx-coroutines-core), with the member J7.t_2 kind 2 reads.
package M7

import kotlinx.coroutines.Job

/** The link from a job to its [parent] job; null for a job without one. */
class q_2(@JvmField val parent: Job?)

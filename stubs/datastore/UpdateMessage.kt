// Stand-in for androidx.datastore's internal Message.Update (androidx.datastore:datastore-core).
package datastore

import kotlinx.coroutines.CompletableDeferred

/** One queued updateData call; [ack] completes with the new data, or with the error that stopped it. */
class UpdateMessage(@JvmField val ack: CompletableDeferred<Any?>)

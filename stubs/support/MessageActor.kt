// Stand-in for androidx.datastore's internal SimpleActor (androidx.datastore:datastore-core).
package support

import channels.MessageChannel

/** Handles DataStore's messages one at a time, in the order they were queued in [queue]. */
class MessageActor {
    /**
     * Nothing here takes messages off this queue, unlike SimpleActor, which consumes them.
     */
    @JvmField
    val queue = MessageChannel()
}

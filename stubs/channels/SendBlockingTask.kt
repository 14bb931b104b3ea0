// Stand-in for the suspend lambda of kotlinx-coroutines' trySendBlocking
// (ChannelsKt__ChannelsKt$trySendBlocking$2; org.jetbrains.kotlinx:kotlinx-coroutines-core).
package channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/**
 * The blocking half of trySendBlocking: sends Unit to [channel], waiting for room. A closed channel
 * throws its close cause. [completion] is the compiled lambda's continuation; callers pass null.
 */
class SendBlockingTask(
    private val channel: SendChannel<Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        channel.send(Unit)
    }
}

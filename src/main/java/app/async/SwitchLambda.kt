/*
 * Packs five unrelated one-argument callbacks into one Lambda class: mode picks the branch, and
 * the constructor values first and second are cast to whatever that branch needs. Mode 0 forwards
 * a Deferred's completion to a CallbackToFutureAdapter completer, mode 1 signals a channel when a
 * file name matches, mode 2 closes a MessageActor's queue and fails each queued update, mode 3
 * configures NavOptions, and any other mode re-navigates a back-stack entry. The instance holds
 * only vals, so calls share no mutable state of their own, and a mode paired with values of the
 * wrong types fails with a ClassCastException.
 */
package app.async

import channels.ChannelOutcome
import channels.ChannelSymbols
import channels.ClosedResult
import channels.FailedResult
import channels.MessageChannel
import kotlinx.coroutines.channels.SendChannel
import channels.ReceiveSegment
import channels.SendBlockingTask
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Deferred
import coroutines.SuspendedWaiter
import datastore.UpdateMessage
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavControllerAccess
import androidx.navigation.addInDefaultArgs
import androidx.navigation.context
import androidx.navigation.getHostLifecycleState
import androidx.navigation.getState
import androidx.navigation.viewModel
import support.MessageActor

/**
 * The arity 1 passed to Lambda matches the single parameter of invoke.
 */
class SwitchLambda(val mode: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1),
    (Any?) -> Any? {
    @Override
    override fun invoke(p1: Any?): Any? {
        // Most branches return this Unit, and mode 1 also sends it as the channel element.
        val result = Unit
        val e = this.first
        val flow = this.second
        when (mode) {
            0 -> {
                run {
                    // p1 is treated as the completion cause: null when the Deferred finished
                    // normally, otherwise the throwable that ended it.
                    val cause = p1 as Throwable?
                    val completer = e as CallbackToFutureAdapter.Completer<Any?>
                    if (cause != null) {
                        // A cancellation maps to a cancelled future rather than a failed one, so
                        // callers of the future see cancellation and not an exception result.
                        if (cause is CancellationException) {
                            completer.setCancelled()
                        } else {
                            completer.setException(cause)
                        }
                    } else {
                        // getCompleted throws unless the Deferred has finished, which a null cause
                        // here stands for.
                        val value = (flow as Deferred<*>).getCompleted()
                        completer.set(value)
                    }
                    return result
                }
            }

            1 -> {
                run {
                    // A null name never equals file.name, so a null argument sends nothing.
                    val name = p1 as String?
                    val file = e as File
                    if (name == file.name) {
                        // Try a non-blocking send first and block only if it fails.
                        val channel = flow as SendChannel<Unit>
                        val sendResult = channel.trySend(result)
                        if (sendResult.isFailure) {
                            // runBlocking holds the calling thread until the send task finishes,
                            // so this callback can stall while the channel has no room.
                            runBlocking(block = SendBlockingTask(channel, null))
                        }
                    }
                    return result
                }
            }

            2 -> {
                run {
                    val cause = p1 as Throwable?
                    (e as (Any?) -> Unit).invoke(cause)
                    val actor = flow as MessageActor
                    (actor.queue as MessageChannel).closeOrCancel(false, cause)
                    // Drain the messages left in the queue and fail each one.
                    do {
                        // Each pass takes a fresh snapshot of both counters and makes one receive
                        // attempt, whose outcome decides whether the loop goes on.
                        val channel = actor.queue as MessageChannel
                        val receiversUpdater = MessageChannel.RECEIVERS
                        val receivers = receiversUpdater.get(channel)
                        val sendersUpdater = MessageChannel.SENDERS_AND_CLOSE_STATUS
                        val senders = sendersUpdater.get(channel)
                        val received: Any? = run receive@{
                            if (channel.isClosed(senders, true)) {
                                // Once the channel reports closed for receiving, the attempt
                                // yields a ClosedResult carrying the close cause.
                                return@receive ClosedResult(channel.getCloseCause())
                            }
                            val failed = ChannelOutcome.failed
                            // The mask keeps the low 60 bits of the combined field, dropping the
                            // status bits above them; a cell is claimed only while receivers trail
                            // that sender count.
                            if (receivers < (senders and 0xfffffffffffffffL)) {
                                val marker = ChannelSymbols.INTERRUPTED_RECEIVE
                                var segment = MessageChannel.RECEIVE_SEGMENT.get(channel) as ReceiveSegment
                                while (true) {
                                    if (channel.isClosed(sendersUpdater.get(channel), true)) {
                                        return@receive ClosedResult(channel.getCloseCause())
                                    }
                                    // getAndIncrement claims one cell index; for example, with a
                                    // segment size of 32, index 70 falls in segment 2 at cell 6.
                                    val index = receiversUpdater.getAndIncrement(channel)
                                    val segmentSize = ChannelSymbols.SEGMENT_SIZE.toLong()
                                    val segmentId = index / segmentSize
                                    val cell = (index % segmentSize).toInt()
                                    if (segment.id != segmentId) {
                                        // If the segment can't be found, the loop goes round again
                                        // and claims the next index.
                                        val found = channel.findSegment(segmentId, segment) ?: continue
                                        segment = found
                                    }
                                    val element = channel.updateCellReceive(segment, cell, index, marker)
                                    // SUSPEND means the cell holds no element yet; the drain
                                    // doesn't wait, it breaks out and yields the failed outcome,
                                    // which ends the do-while.
                                    if (element === ChannelSymbols.SUSPEND) {
                                        ((marker as Any?) as? SuspendedWaiter)?.prepareForSuspension(segment, cell)
                                        channel.waitExpandBufferCompletion(index)
                                        segment.onSlotCleaned()
                                        break
                                    }
                                    // FAILED means this cell gave nothing, so the loop claims
                                    // another index; any other value is the received element.
                                    if (element !== ChannelSymbols.FAILED) {
                                        if (element === ChannelSymbols.SUSPEND_NO_WAITER) {
                                            throw IllegalStateException("unexpected")
                                        }
                                        segment.cleanPrev()
                                        return@receive element
                                    }
                                    if (index < channel.getSendersCounter()) {
                                        segment.cleanPrev()
                                    }
                                }
                            }
                            failed
                        }
                        // A FailedResult becomes null and ends the do-while; anything else is cast
                        // to UpdateMessage.
                        val message = if (received is FailedResult) null else received
                        if (message != null) {
                            val update = message as UpdateMessage
                            // Each drained update's ack fails with the scope's cause, or with a
                            // CancellationException when the cause is null, so anything awaiting
                            // that ack resumes with an error.
                            update.ack.completeExceptionally(
                                cause
                                    ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                            )
                        }
                    } while (message != null)
                    return result
                }
            }

            3 -> {
                run {
                    val builder = p1 as NavOptionsBuilder
                    // Zero selects no animation resource for entering and exiting.
                    builder.anim { enter = 0; exit = 0 }
                    val destination = e as NavDestination?
                    if (destination is NavGraph) {
                        val controller = flow as NavController
                        // Nothing to pop when a destination in this hierarchy is the current parent.
                        for (candidate in generateSequence<NavDestination>(destination) { it.parent }) {
                            // generateSequence stops at the first null parent, so the walk covers
                            // the graph and all its ancestors; with no current destination the
                            // parent is null, no candidate matches, and popUpTo is applied.
                            if (candidate == controller.currentDestination?.parent) {
                                return result
                            }
                        }
                        // saveState keeps the popped entries' state so it can be restored later.
                        builder.popUpTo(com.bumptech.glide.e_2.X(controller.graph).id) { saveState = true }
                        return result
                    }
                    return result
                }
            }

            else -> {
                run {
                    val entry = p1 as NavBackStackEntry
                    val destination: NavDestination = entry.destination ?: run {
                        return null
                    }
                    val navigator = e as Navigator<NavDestination>
                    val options = flow as NavOptions?
                    val bundle = entry.arguments
                    // navigate returns the destination actually shown, or null when the navigator
                    // did not navigate, which this branch passes on as null.
                    val target = navigator.navigate(destination, bundle, options, null)
                    if (target == null) {
                        return null
                    }
                    // An unchanged destination keeps the existing entry, returned as it came in.
                    if (target == destination) {
                        return p1
                    }
                    val state = navigator.getState()
                    // A different destination gets a new entry: its default arguments are merged
                    // into the original bundle, and it takes the controller's context, host
                    // lifecycle state and view model.
                    val arguments = target.addInDefaultArgs(bundle)
                    val controller = state.controller
                    return NavControllerAccess.create(
                        controller.context, target, arguments,
                        controller.getHostLifecycleState(), controller.viewModel
                    )
                }
            }
        }

    }
}

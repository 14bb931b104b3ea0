package app.async

import backstack.BackStackEntries
import channels.ChannelOutcome
import channels.ChannelSymbols
import channels.ClosedResult
import channels.FailedResult
import channels.MessageChannel
import channels.ProducerChannel
import channels.ReceiveSegment
import channels.SendBlockingTask
import coroutines.Builders
import coroutines.DeferredValue
import coroutines.SuspendedWaiter
import datastore.UpdateMessage
import futures.FutureCompleter
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import navigation.BackStackEntry
import navigation.Destination
import navigation.DestinationNavigator
import navigation.NavigationController
import navigation.NavigationGraph
import navigation.NavigationOptions
import navigation.OptionsBuilder
import support.MessageActor

class SwitchLambda(val mode: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1),
    (Any?) -> Any? {
    @Override
    override fun invoke(p1: Any?): Any? {
        val result = Unit
        val e = this.first
        val flow = this.second
        when (mode) {
            0 -> {
                run {
                    val cause = p1 as Throwable?
                    val completer = e as FutureCompleter
                    if (cause != null) {
                        if (cause is CancellationException) {
                            // The completer is marked attempted whatever the outcome; its
                            // references are cleared only if this call actually completed the
                            // future.
                            completer.attempted = true
                            val future = completer.future
                            if (future != null && future.delegate.cancel(true)) {
                                completer.tag = null
                                completer.future = null
                                completer.cancellationFuture = null
                            }
                        } else {
                            completer.attempted = true
                            val future = completer.future
                            if (future != null && future.delegate.setException(cause)) {
                                completer.tag = null
                                completer.future = null
                                completer.cancellationFuture = null
                            }
                        }
                    } else {
                        // A null cause means the deferred value completed normally, so
                        // getCompleted does not throw here.
                        val value = (flow as DeferredValue).getCompleted()
                        completer.attempted = true
                        val future = completer.future
                        if (future != null && future.delegate.set(value)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    }
                    return result
                }
            }

            1 -> {
                run {
                    val name = p1 as String?
                    val file = e as File
                    if (name == file.name) {
                        // Try a non-blocking send first and block only if it fails.
                        val channel = flow as ProducerChannel
                        // The value sent is Unit, serving only as a signal that a file with the
                        // matching name was seen.
                        val sendResult = channel.trySend(result)
                        if (sendResult is FailedResult) {
                            Builders.runBlocking(SendBlockingTask(channel, null))
                        }
                    }
                    return result
                }
            }

            2 -> {
                run {
                    val cause = p1 as Throwable?
                    (e as androidx.fragment.app.s_2).invoke(cause)
                    val actor = flow as MessageActor
                    (actor.queue as MessageChannel).closeOrCancel(false, cause)
                    // Drain the messages left in the queue and fail each one.
                    do {
                        val channel = actor.queue as MessageChannel
                        val receiversUpdater = MessageChannel.RECEIVERS
                        val receivers = receiversUpdater.get(channel)
                        val sendersUpdater = MessageChannel.SENDERS_AND_CLOSE_STATUS
                        val senders = sendersUpdater.get(channel)
                        val received: Any? = run receive@{
                            if (channel.isClosed(senders, true)) {
                                return@receive ClosedResult(channel.getCloseCause())
                            }
                            val failed = ChannelOutcome.failed
                            // The low 60 bits of the senders word hold the send counter, and the
                            // high bits hold close status, so elements are pending only while
                            // receives trail sends.
                            if (receivers < (senders and 0xfffffffffffffffL)) {
                                val marker = ChannelSymbols.INTERRUPTED_RECEIVE
                                var segment = MessageChannel.RECEIVE_SEGMENT.get(channel) as ReceiveSegment
                                while (true) {
                                    if (channel.isClosed(sendersUpdater.get(channel), true)) {
                                        return@receive ClosedResult(channel.getCloseCause())
                                    }
                                    // Each attempt claims a unique cell index, for example index
                                    // 70 with segment size 32 maps to segment 2, cell 6.
                                    val index = receiversUpdater.getAndIncrement(channel)
                                    val segmentSize = ChannelSymbols.SEGMENT_SIZE.toLong()
                                    val segmentId = index / segmentSize
                                    val cell = (index % segmentSize).toInt()
                                    if (segment.id != segmentId) {
                                        // A null result means the segment was removed
                                        // concurrently, so the loop retries with a fresh index.
                                        val found = channel.findSegment(segmentId, segment) ?: continue
                                        segment = found
                                    }
                                    val element = channel.updateCellReceive(segment, cell, index, marker)
                                    if (element === ChannelSymbols.SUSPEND) {
                                        ((marker as Any?) as? SuspendedWaiter)?.prepareForSuspension(segment, cell)
                                        channel.waitExpandBufferCompletion(index)
                                        segment.onSlotCleaned()
                                        break
                                    }
                                    if (element !== ChannelSymbols.FAILED) {
                                        if (element === ChannelSymbols.SUSPEND_NO_WAITER) {
                                            throw IllegalStateException("unexpected")
                                        }
                                        segment.cleanPrev()
                                        return@receive element
                                    }
                                    // A failed cell below the send counter is left behind for
                                    // good, so earlier segments can be released.
                                    if (index < channel.getSendersCounter()) {
                                        segment.cleanPrev()
                                    }
                                }
                            }
                            failed
                        }
                        val message = if (received is FailedResult) null else received
                        if (message != null) {
                            val update = message as UpdateMessage
                            // A null cause still fails the waiter, using a cancellation exception
                            // so no caller is left hanging.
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
                    val builder = p1 as OptionsBuilder
                    val animations = builder.animations
                    // Both transition animations are zeroed for this navigation.
                    animations.enter = 0
                    animations.exit = 0
                    val destination = e as Destination?
                    if (destination is NavigationGraph) {
                        val controller = flow as NavigationController
                        // Nothing to pop when a destination in this hierarchy is the current parent.
                        for (candidate in generateSequence<Destination>(destination) { it.parent }) {
                            // If any ancestor of the target graph is the current destination's
                            // parent, no pop-up is configured.
                            if (candidate == controller.getCurrentDestination()?.parent) {
                                return result
                            }
                        }
                        // Otherwise everything is popped up to the id taken from the controller's
                        // graph.
                        builder.popUpToId = com.bumptech.glide.e_2.X(controller.getGraph()).id
                        builder.popUpToSet = true
                        return result
                    }
                    return result
                }
            }

            else -> {
                run {
                    val entry = p1 as BackStackEntry
                    val destination: Destination = entry.destination ?: run {
                        // An entry without a destination yields null, which drops it from the
                        // result.
                        return null
                    }
                    val navigator = e as DestinationNavigator
                    val options = flow as NavigationOptions?
                    val bundle = entry.arguments
                    val target = navigator.navigate(destination, bundle, options)
                    if (target == null) {
                        return null
                    }
                    // The same destination is returned as the same entry object, so its state is
                    // kept.
                    if (target == destination) {
                        return p1
                    }
                    val state = navigator.getState()
                    // A different destination gets a new entry with arguments merged for that
                    // target.
                    val arguments = target.mergeArguments(bundle)
                    val controller = state.controller
                    return BackStackEntries.create(
                        controller.context, target, arguments,
                        controller.getHostLifecycleState(), controller.viewModel
                    )
                }
            }
        }

    }
}

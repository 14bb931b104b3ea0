// Stand-in for kotlinx-coroutines' internal BufferedChannel (org.jetbrains.kotlinx:kotlinx-coroutines-core),
// with the members its inlined tryReceive uses, as an unlimited channel.
package channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * An unlimited channel kept in linked segments of cells. Senders take the cell at the send
 * counter, receivers the cell at the receive counter; an element is pending while the receive
 * counter trails the send counter. The high 4 bits of the send word hold the close status.
 */
public class MessageChannel {
    private static final long COUNTER_MASK = 0xfffffffffffffffL;
    private static final int STATUS_SHIFT = 60;
    private static final long STATUS_CLOSED = 2;
    private static final long STATUS_CANCELLED = 3;

    public static final AtomicLongFieldUpdater<MessageChannel> RECEIVERS =
            AtomicLongFieldUpdater.newUpdater(MessageChannel.class, "receivers");
    public static final AtomicLongFieldUpdater<MessageChannel> SENDERS_AND_CLOSE_STATUS =
            AtomicLongFieldUpdater.newUpdater(MessageChannel.class, "sendersAndCloseStatus");
    public static final AtomicReferenceFieldUpdater<MessageChannel, Object> RECEIVE_SEGMENT =
            AtomicReferenceFieldUpdater.newUpdater(MessageChannel.class, Object.class, "receiveSegment");

    private volatile long receivers;
    private volatile long sendersAndCloseStatus;
    private volatile Object receiveSegment;
    private ReceiveSegment sendSegment;
    private volatile Throwable closeCause;

    public MessageChannel() {
        ReceiveSegment first = new ReceiveSegment(0, null);
        receiveSegment = first;
        sendSegment = first;
    }

    /** Adds element at the end unless the channel is closed; true when it was added. */
    public synchronized boolean trySend(Object element) {
        long senders = sendersAndCloseStatus;
        if ((senders >>> STATUS_SHIFT) != 0) {
            return false;
        }
        long index = senders & COUNTER_MASK;
        ReceiveSegment segment = segmentFrom(sendSegment, index / ChannelSymbols.SEGMENT_SIZE);
        sendSegment = segment;
        segment.cells.set((int) (index % ChannelSymbols.SEGMENT_SIZE), element);
        // The counter moves only after the element is in its cell, so a receiver that sees the
        // new count also sees the element.
        SENDERS_AND_CLOSE_STATUS.incrementAndGet(this);
        return true;
    }

    /** The number of sends so far. */
    public long getSendersCounter() {
        return sendersAndCloseStatus & COUNTER_MASK;
    }

    /**
     * Whether the channel counts as closed for the given send word: for receiving ([forReceive])
     * a closed channel still gives its pending elements; a cancelled one is closed at once.
     */
    public boolean isClosed(long senders, boolean forReceive) {
        long status = senders >>> STATUS_SHIFT;
        if (status == STATUS_CANCELLED) {
            return true;
        }
        if (status == STATUS_CLOSED) {
            return !forReceive || receivers >= (senders & COUNTER_MASK);
        }
        return false;
    }

    /** Why the channel was closed; null when it is open or was closed normally. */
    public Throwable getCloseCause() {
        return closeCause;
    }

    /** Closes (or, with cancel, cancels) the channel with cause, once; later calls change nothing. */
    public void closeOrCancel(boolean cancel, Throwable cause) {
        long status = cancel ? STATUS_CANCELLED : STATUS_CLOSED;
        while (true) {
            long senders = sendersAndCloseStatus;
            if ((senders >>> STATUS_SHIFT) >= status) {
                return;
            }
            if ((senders >>> STATUS_SHIFT) == 0 && closeCause == null) {
                closeCause = cause;
            }
            // Only the status and cause change; waiters stored in cells stay put, while
            // kotlinx-coroutines' close resumes suspended receivers and senders.
            long updated = (senders & COUNTER_MASK) | (status << STATUS_SHIFT);
            if (SENDERS_AND_CLOSE_STATUS.compareAndSet(this, senders, updated)) {
                return;
            }
        }
    }

    /** The segment with the given id, reached from start; the receivers' segment moves on to it. */
    public ReceiveSegment findSegment(long id, ReceiveSegment start) {
        ReceiveSegment segment;
        synchronized (this) {
            segment = segmentFrom(start, id);
        }
        // Set even when segment is behind the current one; kotlinx-coroutines only ever moves the
        // receivers' segment forward.
        RECEIVE_SEGMENT.set(this, segment);
        return segment;
    }

    /**
     * Takes the element of cell (channel index index) for a receiver. An empty cell past the send
     * counter gets the waiter: with none, SUSPEND_NO_WAITER; otherwise the cell keeps the waiter and
     * SUSPEND tells the receiver to wait (or, for INTERRUPTED_RECEIVE, to give up). A cell that can
     * give nothing else is FAILED.
     */
    public Object updateCellReceive(ReceiveSegment segment, int cell, long index, Object waiter) {
        Object state = segment.cells.get(cell);
        if (state != null && state != ChannelSymbols.DONE_RCV && state != ChannelSymbols.INTERRUPTED_RECEIVE) {
            if (segment.cells.compareAndSet(cell, state, ChannelSymbols.DONE_RCV)) {
                return state;
            }
            return ChannelSymbols.FAILED;
        }
        if (state == null && index >= getSendersCounter()) {
            if (waiter == null) {
                return ChannelSymbols.SUSPEND_NO_WAITER;
            }
            return segment.cells.compareAndSet(cell, null, waiter) ? ChannelSymbols.SUSPEND : ChannelSymbols.FAILED;
        }
        return ChannelSymbols.FAILED;
    }

    /**
     * Waits until no send is storing an element below index; sends hold this channel's lock while
     * they store, so taking the lock is enough.
     */
    public void waitExpandBufferCompletion(long index) {
        if (index < getSendersCounter()) {
            return;
        }
        synchronized (this) {
            // Acquiring the lock is the wait: a send still storing its element holds it.
        }
    }

    /** Walks (and grows) the segment list from start up to the segment with the given id. */
    private ReceiveSegment segmentFrom(ReceiveSegment start, long id) {
        ReceiveSegment segment = start;
        while (segment.id < id) {
            if (segment.next == null) {
                segment.next = new ReceiveSegment(segment.id + 1, segment);
            }
            segment = segment.next;
        }
        return segment;
    }
}

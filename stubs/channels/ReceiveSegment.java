// Stand-in for kotlinx-coroutines' internal ChannelSegment (org.jetbrains.kotlinx:kotlinx-coroutines-core).
package channels;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/** SEGMENT_SIZE cells of a channel, linked to the segments before and after it. */
public final class ReceiveSegment {
    /** Which segment this is: cell i of it has the channel index id * SEGMENT_SIZE + i. */
    public final long id;

    final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(ChannelSymbols.SEGMENT_SIZE);
    volatile ReceiveSegment prev;
    volatile ReceiveSegment next;
    private final AtomicInteger cleaned = new AtomicInteger();

    ReceiveSegment(long id, ReceiveSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** One more cell is done with; once all are, the segment is unlinked from the list. */
    public void onSlotCleaned() {
        if (cleaned.incrementAndGet() == ChannelSymbols.SEGMENT_SIZE) {
            ReceiveSegment before = prev;
            ReceiveSegment after = next;
            if (before != null) {
                before.next = after;
            }
            if (after != null) {
                after.prev = before;
            }
        }
    }

    /** Lets go of the earlier segments, which no receiver needs any more. */
    public void cleanPrev() {
        prev = null;
    }
}

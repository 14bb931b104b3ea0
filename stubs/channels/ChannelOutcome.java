// Stand-in for kotlinx-coroutines' ChannelResult companion (org.jetbrains.kotlinx:kotlinx-coroutines-core),
// whose shared failure value is private.
package channels;

/** Shared channel outcomes. */
public final class ChannelOutcome {
    /** The one failure value of an operation that found no element on an open channel. */
    public static final FailedResult failed = new FailedResult();

    private ChannelOutcome() {
    }
}

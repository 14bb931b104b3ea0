// Stand-in for kotlinx-coroutines' internal ChannelResult.Closed (org.jetbrains.kotlinx:kotlinx-coroutines-core).
package channels;

/** The outcome of an operation on a closed channel: a failure that carries the close cause. */
public final class ClosedResult extends FailedResult {
    /** Why the channel was closed; null for a normal close. */
    public final Throwable cause;

    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Closed(" + cause + ")";
    }
}

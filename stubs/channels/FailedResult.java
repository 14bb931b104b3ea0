// Stand-in for kotlinx-coroutines' internal ChannelResult.Failed (org.jetbrains.kotlinx:kotlinx-coroutines-core).
package channels;

/** The outcome of a channel operation that got no element. */
public class FailedResult {
    @Override
    public String toString() {
        return "Failed";
    }
}

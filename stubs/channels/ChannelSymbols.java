// Stand-in for kotlinx-coroutines' internal BufferedChannelKt symbols (org.jetbrains.kotlinx:kotlinx-coroutines-core).
package channels;

/** Cell markers and results of the segment-based channel. */
public final class ChannelSymbols {
    /** Cells per segment. */
    public static final int SEGMENT_SIZE = 32;

    /** INTERRUPTED_RCV: a receive that would not wait; its cell can no longer take an element. */
    public static final Object INTERRUPTED_RECEIVE = new Marker("INTERRUPTED_RCV");

    /** The receiver would have to wait for an element. */
    public static final Object SUSPEND = new Marker("SUSPEND");

    /** SUSPEND_NO_WAITER: the receiver would have to wait but gave nothing to wait with. */
    public static final Object SUSPEND_NO_WAITER = new Marker("SUSPEND_NO_WAITER");

    /** The cell cannot give an element; the receiver moves on to the next cell. */
    public static final Object FAILED = new Marker("FAILED");

    /** A cell whose element was taken. */
    static final Object DONE_RCV = new Marker("DONE_RCV");

    private ChannelSymbols() {
    }

    /** A named marker, shown by name. */
    private static final class Marker {
        private final String name;

        Marker(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

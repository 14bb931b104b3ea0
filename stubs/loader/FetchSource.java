// Stand-in for the data object a Glide-internal fetcher hands out (which class is not known; R8 merged it with others and numbers it by kind).
package loader;

/** Data that is already in memory; {@link #kind} is R8's number for it in its merged group. */
public final class FetchSource {
    public final int kind;

    public FetchSource(int kind) {
        this.kind = kind;
    }
}

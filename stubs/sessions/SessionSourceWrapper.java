// Stand-in for the class a Firebase SDK's Dagger factory builds from a SessionSource (which class is not known).
package sessions;

/** Wraps the source it was built from. */
public final class SessionSourceWrapper {
    public final SessionSource source;

    public SessionSourceWrapper(SessionSource source) {
        this.source = source;
    }
}

// Stand-in for the object a Firebase SDK's Dagger provider gives to the factory of SessionSourceWrapper (which class is not known).
package sessions;

/** What a {@link SessionSourceWrapper} is built around. */
public interface SessionSource {
}

// Stand-in for Firebase Realtime Database's core Tag (com.google.firebase.database.core; firebase-database is not served): the number of a filtered listen.
package database;

/** Identifies a listen with a query filter in the server's replies. */
public final class Tag {
    public final long tagNumber;

    public Tag(long tagNumber) {
        this.tagNumber = tagNumber;
    }
}

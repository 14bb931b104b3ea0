// Stand-in for Firebase Realtime Database's DatabaseError (not served here): never reported locally.
package com.google.firebase.database;

/** Why a listen was cancelled; the local store never cancels one. */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

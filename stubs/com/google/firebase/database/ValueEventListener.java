// Stand-in for Firebase Realtime Database's ValueEventListener (not served here).
package com.google.firebase.database;

/** Told the value at a location, at first and after every change. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

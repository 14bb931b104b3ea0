// Stand-in for com.bumptech.glide.e, a static holder R8 merged from several libraries' and the app's
// small static helpers (Navigation, the app's history store). It is not Glide API.
package com.bumptech.glide;

import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import io.paperdb.Paper;

import java.util.concurrent.atomic.AtomicLong;

/** Static helpers that navigation and the received-files history call. */
public final class e_2 {
    /** Paper book of the files received through the cloud (ShowReceivedFilesActivity lists it). */
    private static final String RECEIVED_BOOK = "data_history_received_remote";

    /** Last history key handed out; keys are times in milliseconds, made unique per write. */
    private static final AtomicLong lastHistoryKey = new AtomicLong();

    private e_2() {
    }

    /** The graph's start destination, following nested graphs down to a plain destination. */
    public static NavDestination X(NavGraph graph) {
        NavDestination destination = graph;
        while (destination instanceof NavGraph) {
            NavGraph nested = (NavGraph) destination;
            destination = nested.findNode(nested.getStartDestination());
        }
        return destination;
    }

    /**
     * Records one received file in the received-files history. Each entry gets its own key (the
     * current time in milliseconds, moved on by one when several writes fall in the same
     * millisecond), so no entry overwrites another.
     */
    public static void G(Object entry) {
        long now = System.currentTimeMillis();
        long key = lastHistoryKey.updateAndGet(last -> Math.max(last + 1, now));
        Paper.book(RECEIVED_BOOK).write(String.valueOf(key), entry);
    }
}

package app.gif;

/**
 * Stand-in for Material's package-private SnackbarManager, whose timeout message
 * GifMessageHandler handles: the record shown now and the one queued next, guarded by one lock.
 */
public final class SnackbarManager {
    public final Object lock = new Object();
    /** The record of the snackbar on screen, or null. */
    public Object current;
    /** The record of the snackbar waiting to be shown, or null. */
    public Object pending;
    /** The dismiss event of the record released last (2 is a timeout). */
    public int lastDismissEvent = -1;

    /**
     * Drops record from the current or pending slot, noting why (event); true when it was held.
     * Callers hold {@link #lock}.
     */
    public boolean release(Object record, int event) {
        // A null record never matches, so an empty (null) slot is never reported as held.
        if (record == null) {
            return false;
        }
        boolean held = false;
        // Slots are compared by identity, not equals. Both slots are checked, so a record held in
        // both is cleared from both.
        if (current == record) {
            current = null;
            held = true;
        }
        if (pending == record) {
            pending = null;
            held = true;
        }
        // The event is recorded only when a slot was actually cleared, so releasing an unknown
        // record leaves the last event as it was.
        if (held) {
            lastDismissEvent = event;
        }
        return held;
    }
}

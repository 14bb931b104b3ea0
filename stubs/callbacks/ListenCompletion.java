// Stand-in for the listen-result callback of Firebase Realtime Database's Repo (an anonymous RequestResultCallback; R8 lambda group case 19).
package callbacks;

import connection.PersistentConnectionImpl;
import database.ListenCallback;
import database.ListenProvider;

/** Passes the server's answer to a listen request on to the listen's completion listener. */
public final class ListenCompletion implements PersistentConnectionImpl.RequestResultCallback {
    /** The provider the listen was started through. */
    public final ListenProvider provider;
    private final ListenCallback onComplete;

    /**
     * @param kind R8's number for this callback in its group; 19 is the listen result
     * @param flag R8's constructor marker; carries nothing
     */
    public ListenCompletion(int kind, ListenProvider provider, ListenCallback onComplete, boolean flag) {
        if (kind != 19) {
            throw new IllegalArgumentException("Unknown callback kind " + kind);
        }
        this.provider = provider;
        this.onComplete = onComplete;
    }

    @Override
    public void onRequestResult(String optErrorCode, String optErrorMessage) {
        onComplete.onListenComplete(optErrorCode == null ? null : optErrorCode + ": " + optErrorMessage);
    }
}

// Stand-in for Firebase Realtime Database's PersistentConnectionImpl (com.google.firebase.database.connection; firebase-database is not served): the client's link to the database server.
package connection;

import com.bumptech.glide.c_2;

import database.LogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection to the database server. No such server is reachable here (the app's database
 * is the local store of com.google.firebase.database), so the connection never comes up:
 * requests wait in order, as they would while a device is offline.
 */
public final class PersistentConnectionImpl {
    /** Receives the server's answer to a request; a null code means success. */
    public interface RequestResultCallback {
        void onRequestResult(String optErrorCode, String optErrorMessage);
    }

    /** A request waiting for the connection. */
    public static final class OutstandingRequest {
        public final String action;
        public final Map<?, ?> data;
        public final RequestResultCallback onComplete;

        OutstandingRequest(String action, Map<?, ?> data, RequestResultCallback onComplete) {
            this.action = action;
            this.data = data;
            this.onComplete = onComplete;
        }
    }

    private enum State { DISCONNECTED, AUTHENTICATING, CONNECTED }

    public final LogWrapper logger = new LogWrapper("PersistentConnection");
    /** Every registered listen, sent or not. */
    public final Map<ListenQuery, OutstandingListen> listens = new HashMap<>();
    /** The App Check token sent on connecting; null when there is none. */
    public String appCheckToken;

    private final List<OutstandingRequest> outstandingRequests = new ArrayList<>();
    private State state = State.DISCONNECTED;
    private boolean idle;

    /** Whether the connection is up, authenticated or still authenticating. */
    public boolean connected() {
        return state == State.AUTHENTICATING || state == State.CONNECTED;
    }

    /** Whether the connection is up and authenticated. */
    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    /** Forgets a listen; the one removed, or null if there was none. */
    public OutstandingListen removeListen(ListenQuery query) {
        if (logger.logsDebug()) {
            logger.debug("removing query " + query, null);
        }
        return listens.remove(query);
    }

    /** Queues the listen request: path, query and tag when filtered, and the data hash. */
    public void sendListen(OutstandingListen listen) {
        Map<String, Object> request = new HashMap<>();
        request.put("p", c_2.z(listen.query.path));
        if (listen.tag != null) {
            request.put("q", listen.query.queryParams);
            request.put("t", listen.tag);
        }
        request.put("h", listen.hashFunction.simpleHash());
        sendAction("q", false, request, listen.resultCallback);
    }

    /** Queues the current App Check token (or its removal) for the server. */
    public void sendAppCheckToken(boolean restoreStateAfterComplete) {
        // restoreStateAfterComplete is ignored here; in firebase-database, true makes the
        // connection restore its listens and requests once the App Check answer arrives.
        Map<String, Object> request = new HashMap<>();
        if (appCheckToken != null) {
            request.put("token", appCheckToken);
        }
        sendAction(appCheckToken != null ? "appcheck" : "unappcheck", true, request, null);
    }

    /** Queues a request until the connection is up; sensitive data is kept out of the log. */
    public void sendAction(String action, boolean isSensitive, Map<?, ?> data,
            RequestResultCallback onComplete) {
        outstandingRequests.add(new OutstandingRequest(action, data, onComplete));
        if (logger.logsDebug()) {
            logger.debug("queued " + action + (isSensitive ? "" : " " + data), null);
        }
        idle = false;
    }

    /** The connection may go idle once nothing is listened to and nothing waits. */
    public void doIdleCheck() {
        // This stub only sets a flag; firebase-database starts an idle timer here.
        boolean nowIdle = listens.isEmpty() && outstandingRequests.isEmpty();
        if (nowIdle && !idle && logger.logsDebug()) {
            logger.debug("Connection is idle", null);
        }
        idle = nowIdle;
    }
}

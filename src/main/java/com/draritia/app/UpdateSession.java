package com.draritia.app;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The live session of an install that this process committed. */
public final class UpdateSession {

    /** Unfinished sessions, oldest first. */
    public static final List<UpdateSession> sessions = new CopyOnWriteArrayList<>();
    /** Sessions by installer session id. */
    public static final Map<Integer, UpdateSession> sessionsById = new ConcurrentHashMap<>();
    /** Ids of sessions the user cancelled, whose next status is ignored. */
    public static final Set<Integer> cancelledIds = ConcurrentHashMap.newKeySet();

    public final Context context;
    /** The activity that started the install, or empty when it was started from another context. */
    public final WeakReference<Activity> activityRef;
    private final UpdateHelper.TxCallback callback;
    /**
     * Set by deliverStatus; volatile so other threads see the change without locking.
     */
    public volatile boolean finished;

    public UpdateSession(Context context, UpdateHelper.TxCallback callback) {
        this.context = context;
        this.activityRef = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        this.callback = callback;
    }

    /**
     * Hands an installer status to the session. Any status but pendingUserAction is final: it
     * finishes the session and completes its callback. {@code defaults} is a mask of arguments that
     * take their default, in Kotlin's way: 16 makes silentRefused false.
     */
    public static void deliverStatus(UpdateSession session, int sessionId, String status, int code,
                                     String message, boolean silentRefused, int defaults) {
        if ((defaults & 16) != 0) silentRefused = false;
        // A pendingUserAction status leaves the session open and in sessions, because a final
        // status follows it.
        if ("pendingUserAction".equals(status)) return;
        session.finished = true;
        sessions.remove(session);
        if ("success".equals(status)) {
            session.callback.onComplete(true, null);
        } else {
            // With status "aborted", code 3, a null message and silentRefused set, this reads
            // "session 12: aborted (3) null, silent install refused".
            session.callback.onComplete(false, new IllegalStateException("session " + sessionId
                    + ": " + status + " (" + code + ") " + message
                    + (silentRefused ? ", silent install refused" : "")));
        }
    }
}

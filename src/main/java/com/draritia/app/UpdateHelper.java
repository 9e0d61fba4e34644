package com.draritia.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a self-update through the system's PackageInstaller and keeps a record of each session
 * in the {@code self_update} preferences while it runs.
 */
public final class UpdateHelper {

    /** Told once the install ends, or fails before the installer took it. */
    public interface TxCallback {
        void onComplete(boolean installed, Throwable error);
    }

    /**
     * Record keys are this prefix plus the installer session id, e.g. "session_12".
     */
    private static final String SESSION_KEY = "session_";

    private UpdateHelper() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("self_update", Context.MODE_PRIVATE);
    }

    /** True while any install session is recorded. */
    public static boolean isBusy(Context context) {
        // Any key with the prefix counts, whatever its state, so a record keeps this true until
        // clearSession removes it.
        return prefs(context).getAll().keySet().stream().anyMatch(k -> k.startsWith(SESSION_KEY));
    }

    /** Records the session with its one-character state. */
    public static void markPending(Context context, int sessionId, char state) {
        // apply() writes to disk later, but the in-memory map changes at once, so isBusy in this
        // process sees the record immediately.
        prefs(context).edit().putString(SESSION_KEY + sessionId, String.valueOf(state)).apply();
    }

    /** Drops the session's record and its notification. */
    public static void clearSession(Context context, int sessionId) {
        prefs(context).edit().remove(SESSION_KEY + sessionId).apply();
        // The notification shares the session id, as commit posts it with that id.
        cancelNotification(context, sessionId);
    }

    /** The installer's live session, or null once the installer has dropped it. */
    public static PackageInstaller.SessionInfo findSession(Context context, int sessionId) {
        return context.getPackageManager().getPackageInstaller().getSessionInfo(sessionId);
    }

    public static void cancelNotification(Context context, int id) {
        context.getSystemService(NotificationManager.class).cancel(id);
    }

    /**
     * The package's launch intent, ready to start from a non-activity context, or null when there
     * is none. clearTask also clears the task it starts in; every caller passes false.
     */
    public static Intent launchIntent(Context context, boolean clearTask) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) return null;
        return launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
    }

    /** Posts a notification on the channel of that name; a tap opens the app when it can. */
    public static void showNotification(Context context, int id, String title, String body,
                                        boolean ongoing, String channelName) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Calling this on every post is allowed; an existing channel with this id is updated, not
        // duplicated.
        nm.createNotificationChannel(new NotificationChannel("self_update",
                channelName != null ? channelName : "App updates", NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(context, "self_update")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(body)
                .setOngoing(ongoing);
        Intent launch = launchIntent(context, false);
        if (launch != null) {
            // The request code is the notification id, so each session gets its own PendingIntent
            // rather than sharing one.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nm.notify(id, builder.build());
    }

    /**
     * Writes the APK into a new installer session for this package and commits it; the status
     * comes back to SelfUpdateStatusReceiver. The caller has checked versionCode already.
     */
    public static void commit(Context context, File apk, long versionCode, String title, String body,
                              boolean launchConfirm, char state, TxCallback callback) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // -1 means no session exists yet, so the catch abandons and clears only a session that was
        // created.
        int sessionId = -1;
        try {
            PackageInstaller.SessionParams params =
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(context.getPackageName());
            // setRequireUserAction exists only from API 31; silent is passed to the status
            // receiver so it knows an unattended install was asked for.
            boolean silent = Build.VERSION.SDK_INT >= 31;
            if (silent) {
                params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
            }
            sessionId = installer.createSession(params);
            // Recorded before any later step can fail, so isBusy refuses a second install while
            // this one is open; the catch clears it again.
            markPending(context, sessionId, state);
            UpdateSession session = new UpdateSession(context, callback);
            // Registered before commit, so a status that arrives for this id finds its session.
            UpdateSession.sessions.add(session);
            UpdateSession.sessionsById.put(sessionId, session);
            // Ongoing, and keyed by sessionId so clearSession cancels it with the same id.
            showNotification(context, sessionId, title, body, true, null);
            try (PackageInstaller.Session s = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apk);
                     OutputStream out = s.openWrite("base.apk", 0, apk.length())) {
                    in.transferTo(out);
                    // Forces the written bytes to storage before the installer reads them at
                    // commit.
                    s.fsync(out);
                }
                // The explicit package keeps the broadcast inside this app; the action is built
                // from the package name.
                Intent status = new Intent(context.getPackageName() + ".SELF_UPDATE_STATUS")
                        .setPackage(context.getPackageName())
                        .putExtra("com.draritia.app.extra.SESSION", sessionId)
                        .putExtra("com.draritia.app.extra.SILENT", silent)
                        .putExtra("com.draritia.app.extra.LAUNCH_CONFIRM", launchConfirm);
                // FLAG_MUTABLE lets the installer add EXTRA_STATUS and EXTRA_SESSION_ID to this
                // intent; the sessionId request code keeps each session's PendingIntent apart.
                s.commit(PendingIntent.getBroadcast(context, sessionId, status,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            }
        } catch (Exception e) {
            if (sessionId != -1) {
                try {
                    installer.abandonSession(sessionId);
                } catch (Exception ignore) {
                    // already gone
                }
                // An unknown id gives null here, and removing null from the list just returns
                // false.
                UpdateSession.sessions.remove(UpdateSession.sessionsById.remove(sessionId));
                clearSession(context, sessionId);
            }
            // Runs on the caller's thread, for failures up to and including commit; the install's
            // own outcome comes through deliverStatus.
            callback.onComplete(false, e);
        }
    }
}

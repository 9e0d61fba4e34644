/*
 * Handles the installer status broadcast for this app's self-update sessions. Statuses for
 * cancelled sessions are dropped. Otherwise the receiver works out whether a silent install was
 * refused, marks the session pending or clears it, and records the outcome in the "self_update"
 * preferences. The status then goes to a live `UpdateSession`: the one bound to the id, or else
 * the first unfinished one. For pending-user-action it opens the confirm screen first. With no
 * session available, it opens the confirm screen itself. Every confirm intent is launched only
 * after `opensSystemInstaller` has cleared its URI grant flags and pinned it to a system activity.
 */
package com.draritia.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import kotlin.text.StringsKt;

/**
 * Receives PackageInstaller status broadcasts for self-update sessions,
 * stores the last status and forwards it to a live {@link UpdateSession}.
 */
public final class SelfUpdateStatusReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The expected action is the package name plus a fixed suffix.
        if (!(context.getPackageName() + ".SELF_UPDATE_STATUS").equals(intent.getAction())) return;
        final Context applicationContext = context.getApplicationContext();
        // The session id comes from the platform extra, then from the app's own extra, and is -1
        // if neither is present.
        final int sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID,
                intent.getIntExtra("com.draritia.app.extra.SESSION", -1));
        // A missing status code is treated as a plain failure.
        final int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                PackageInstaller.STATUS_FAILURE);
        final String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);

        // The id is removed as it is checked, so only the first broadcast for a cancelled session
        // is dropped.
        if (UpdateSession.cancelledIds.remove(sessionId)) {
            // The session was cancelled by the user; ignore its reported status.
            UpdateHelper.clearSession(applicationContext, sessionId);
            return;
        }

        // A silent install that the system refused (aborted, or denied permission).
        final boolean silentRefused = intent.getBooleanExtra("com.draritia.app.extra.SILENT", false)
                && UpdateHelper.findSession(applicationContext, sessionId) == null
                && (message == null || !StringsKt.startsWith(message, "abandon", true)) &&
                (status == PackageInstaller.STATUS_FAILURE_ABORTED
                || (status == PackageInstaller.STATUS_FAILURE && message != null &&
                        StringsKt.startsWith(message, "permission denied", true)));
        // The device build fingerprint is stored, so a refusal is tied to the system build it
        // happened on.
        if (silentRefused) {
            // Remember the build on which the silent install was refused.
            applicationContext.getSharedPreferences("self_update", Context.MODE_PRIVATE)
                    .edit().putString("silent_refused_on", Build.FINGERPRINT).apply();
        }
        // Only a pending-user-action status keeps the session record, marked 'p'. Every other
        // status clears it.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            UpdateHelper.markPending(applicationContext, sessionId, 'p');
        } else {
            UpdateHelper.clearSession(applicationContext, sessionId);
        }
        // Any code besides pending, success and aborted, such as a conflict or storage failure, is
        // stored as "failure". The raw code is kept alongside it.
        applicationContext.getSharedPreferences("self_update", Context.MODE_PRIVATE)
                .edit()
                .putString("last_status", status == PackageInstaller.STATUS_PENDING_USER_ACTION
                        ? "pendingUserAction"
                        : status == PackageInstaller.STATUS_SUCCESS
                                ? "success"
                                : status == PackageInstaller.STATUS_FAILURE_ABORTED
                                        ? "aborted"
                                        : "failure")
                .putInt("last_status_session", sessionId)
                .putInt("last_status_code", status)
                .putString("last_status_message", message)
                .putLong("last_status_at", System.currentTimeMillis())
                .putBoolean("last_status_silent_refused", silentRefused)
                .apply();
        // Prefer the session bound to this id; otherwise any unfinished one.
        final UpdateSession bound = UpdateSession.sessionsById.remove(sessionId);
        // The bound entry is removed from the map either way. If it is already finished, the first
        // unfinished session in the list is used instead.
        final UpdateSession session = bound != null && !bound.finished
                ? bound
                : UpdateSession.sessions.stream()
                        .filter(s -> !s.finished).findFirst().orElse(null);
        if (session != null) {
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // On Tiramisu and later the confirm intent is read through the `IntentExtras`
                // helper. Earlier versions use the older `getParcelableExtra` call.
                Intent confirm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? IntentExtras.parcelable(intent)
                        : intent.getParcelableExtra(Intent.EXTRA_INTENT);
                // The confirm screen opens by default when the extra is absent.
                boolean openDialog = intent.getBooleanExtra("com.draritia.app.extra.LAUNCH_CONFIRM", true);
                Context sessionContext = session.context;
                // If any of these conditions fails, the notification is cancelled and the pending
                // status is still delivered below.
                if (openDialog && confirm != null && opensSystemInstaller(applicationContext, confirm)) {
                    // `NEW_TASK` is needed because the start may come from a non-activity context.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        Activity activity = session.activityRef.get();
                        (activity == null ? sessionContext : activity).startActivity(confirm);
                    } catch (Exception e) {
                        UpdateHelper.cancelNotification(sessionContext, sessionId);
                        // This reports a failure carrying the original pending status code.
                        // Returning here skips the normal delivery below.
                        UpdateSession.deliverStatus(session, sessionId, "failure", status,
                                "confirm screen could not be opened", false, 16);
                        return;
                    }
                } else {
                    UpdateHelper.cancelNotification(sessionContext, sessionId);
                }
            }
            // This uses the same status-to-text mapping as the stored preference.
            UpdateSession.deliverStatus(session, sessionId,
                    status == PackageInstaller.STATUS_PENDING_USER_ACTION
                            ? "pendingUserAction"
                            : status == PackageInstaller.STATUS_SUCCESS
                                    ? "success"
                                    : status == PackageInstaller.STATUS_FAILURE_ABORTED
                                            ? "aborted"
                                            : "failure",
                    status, message, silentRefused, 32);
            return;
        }

        // No session to hand the status to: open the confirm screen directly.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? IntentExtras.parcelable(intent)
                    : intent.getParcelableExtra(Intent.EXTRA_INTENT);
            boolean openDialog = intent.getBooleanExtra("com.draritia.app.extra.LAUNCH_CONFIRM", true);
            if (openDialog && confirm != null && opensSystemInstaller(applicationContext, confirm)) {
                try {
                    applicationContext.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } catch (Exception e) {
                }
            }
            // Reached when the confirm screen was not opened or failed to start.
            UpdateHelper.cancelNotification(applicationContext, sessionId);
        }
    }

    /**
     * Pins the confirm intent to the system activity it resolves to and drops
     * any URI grants; returns false if it does not resolve to a system app
     * other than this one.
     */
    private static boolean opensSystemInstaller(Context context, Intent confirm) {
        // Grant flags are cleared so that starting the confirm intent cannot pass this app's URI
        // permissions to another app.
        confirm.setFlags(confirm.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ResolveInfo ri = context.getPackageManager()
                .resolveActivity(confirm, PackageManager.MATCH_DEFAULT_ONLY);
        // An intent that resolves to no activity is not launched.
        if (ri == null || ri.activityInfo == null) return false;
        ApplicationInfo ai = ri.activityInfo.applicationInfo;
        // Non-system apps and this app itself are both rejected as targets.
        if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                || context.getPackageName().equals(ri.activityInfo.packageName)) {
            return false;
        }
        // The intent is made explicit, so a later start goes to exactly the activity that was
        // checked.
        confirm.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        return true;
    }
}

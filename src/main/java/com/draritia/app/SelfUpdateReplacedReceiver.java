/*
 * Reacts after this app's package has been replaced. It clears the stored install status, reads
 * the relaunch flag and notification text saved in the "self_update" preferences, and then
 * consumes the flag. Below Android Q it tries to start the app directly. Otherwise, or if that
 * start fails, it posts notification 7302, but only when a non-blank title was saved.
 */
package com.draritia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import kotlin.text.StringsKt;

/**
 * ACTION_MY_PACKAGE_REPLACED: relaunches the app (or notifies) after its own
 * package was replaced by a self-update.
 */
public final class SelfUpdateReplacedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored without touching preferences.
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) return;
        // The install finished; drop the status stored while it was running.
        context.getSharedPreferences("self_update", Context.MODE_PRIVATE)
                .edit().remove("last_status").apply();
        SharedPreferences prefs =
                context.getSharedPreferences("self_update", Context.MODE_PRIVATE);
        boolean doRelaunch = prefs.getBoolean("relaunch", false);
        String relaunchTitle = prefs.getString("relaunch_title", null);
        String relaunchBody = prefs.getString("relaunch_body", null);
        String channelName = prefs.getString("channel_name", null);
        // Consume the flag before relaunching.
        prefs.edit().remove("relaunch").apply();
        if (!doRelaunch) return;
        // From Q onward, direct activity starts from the background are restricted, so only the
        // notification path is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent launch = UpdateHelper.launchIntent(context, false);
            if (launch != null) {
                try {
                    context.startActivity(launch);
                    return;
                } catch (Exception ignore) {
                    // fall through to the notification
                }
            }
        }
        // A missing or blank title means nothing is shown. A missing body becomes an empty string.
        if (relaunchTitle != null && !StringsKt.isBlank(relaunchTitle)) {
            UpdateHelper.showNotification(context,
                    7302,
                    relaunchTitle,
                    relaunchBody != null ? relaunchBody : "",
                    false,
                    channelName);
        }
    }
}

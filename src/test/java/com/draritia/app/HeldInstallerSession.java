package com.draritia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

/**
 * Test host: an installer session that holds its commit until the test answers it, as the system
 * installer does. Robolectric's own session answers at once, with no status extra.
 */
@Implements(PackageInstaller.Session.class)
public class HeldInstallerSession extends ShadowPackageInstaller.ShadowSession {
    /**
     * Only the last commit is kept; a second commit replaces the first one's sender.
     */
    private static IntentSender statusReceiver;

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        // Holds the sender instead of answering, so a test can look at the state between commit
        // and status.
        HeldInstallerSession.statusReceiver = statusReceiver;
    }

    /** Answers the last committed session through the status PendingIntent that the app gave. */
    public static void answer(Context context, int sessionId, int status) throws Exception {
        // Fills the app's mutable status intent with these extras, as the installer does; before
        // any commit the sender is null and this throws.
        statusReceiver.sendIntent(context, 0, new Intent()
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, status), null, null);
        // The status receiver runs on the main looper, so it has run once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
